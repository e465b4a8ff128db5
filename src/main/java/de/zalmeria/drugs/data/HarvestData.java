package de.zalmeria.drugs.data;

/**
 * Container for tracking player harvest data
 */
public class HarvestData {
    /**
     * Plain mutable counters. The totals are separate stored fields, not sums of the per-crop
     * counts. No increment or setter touches them, so callers must update a crop counter and its
     * total together.
     */
    private int weedPlanted;
    private int weedHarvested;
    private int tobaccoPlanted;
    private int tobaccoHarvested;
    private int cocainePlanted;
    private int cocaineHarvested;
    private int totalPlanted;
    private int totalHarvested;

    /**
     * All counters start at 0, the same values DataManager uses for missing keys.
     */
    public HarvestData() {
        this.weedPlanted = 0;
        this.weedHarvested = 0;
        this.tobaccoPlanted = 0;
        this.tobaccoHarvested = 0;
        this.cocainePlanted = 0;
        this.cocaineHarvested = 0;
        this.totalPlanted = 0;
        this.totalHarvested = 0;
    }

    /**
     * Constructor with all parameters
     */
    public HarvestData(int weedPlanted, int weedHarvested, int tobaccoPlanted, int tobaccoHarvested, int cocainePlanted, int cocaineHarvested, int totalPlanted, int totalHarvested) {
        this.weedPlanted = weedPlanted;
        this.weedHarvested = weedHarvested;
        this.tobaccoPlanted = tobaccoPlanted;
        this.tobaccoHarvested = tobaccoHarvested;
        this.cocainePlanted = cocainePlanted;
        this.cocaineHarvested = cocaineHarvested;
        this.totalPlanted = totalPlanted;
        this.totalHarvested = totalHarvested;
    }

    /**
     * Gets the weedPlanted value
     */
    public int getWeedPlanted() {
        return weedPlanted;
    }

    /**
     * Sets the weedPlanted value
     */
    public void setWeedPlanted(int weedPlanted) {
        // The setters accept any int, including negative values.
        this.weedPlanted = weedPlanted;
    }

    /**
     * Gets the weedHarvested value
     */
    public int getWeedHarvested() {
        return weedHarvested;
    }

    /**
     * Sets the weedHarvested value
     */
    public void setWeedHarvested(int weedHarvested) {
        this.weedHarvested = weedHarvested;
    }

    /**
     * Gets the tobaccoPlanted value
     */
    public int getTobaccoPlanted() {
        return tobaccoPlanted;
    }

    /**
     * Sets the tobaccoPlanted value
     */
    public void setTobaccoPlanted(int tobaccoPlanted) {
        this.tobaccoPlanted = tobaccoPlanted;
    }

    /**
     * Gets the tobaccoHarvested value
     */
    public int getTobaccoHarvested() {
        return tobaccoHarvested;
    }

    /**
     * Sets the tobaccoHarvested value
     */
    public void setTobaccoHarvested(int tobaccoHarvested) {
        this.tobaccoHarvested = tobaccoHarvested;
    }

    /**
     * Gets the cocainePlanted value
     */
    public int getCocainePlanted() {
        return cocainePlanted;
    }

    /**
     * Sets the cocainePlanted value
     */
    public void setCocainePlanted(int cocainePlanted) {
        this.cocainePlanted = cocainePlanted;
    }

    /**
     * Gets the cocaineHarvested value
     */
    public int getCocaineHarvested() {
        return cocaineHarvested;
    }

    /**
     * Sets the cocaineHarvested value
     */
    public void setCocaineHarvested(int cocaineHarvested) {
        this.cocaineHarvested = cocaineHarvested;
    }

    /**
     * Gets the totalPlanted value
     */
    public int getTotalPlanted() {
        return totalPlanted;
    }

    /**
     * Sets the totalPlanted value
     */
    public void setTotalPlanted(int totalPlanted) {
        this.totalPlanted = totalPlanted;
    }

    /**
     * Gets the totalHarvested value
     */
    public int getTotalHarvested() {
        return totalHarvested;
    }

    /**
     * Sets the totalHarvested value
     */
    public void setTotalHarvested(int totalHarvested) {
        this.totalHarvested = totalHarvested;
    }

    /**
     * Increments weedPlanted count
     */
    public void incrementWeedPlanted() {
        // The increment methods use plain int ++, so a counter at Integer.MAX_VALUE wraps to
        // Integer.MIN_VALUE.
        this.weedPlanted++;
    }

    /**
     * Increments weedHarvested count
     */
    public void incrementWeedHarvested() {
        this.weedHarvested++;
    }

    /**
     * Increments tobaccoPlanted count
     */
    public void incrementTobaccoPlanted() {
        this.tobaccoPlanted++;
    }

    /**
     * Increments tobaccoHarvested count
     */
    public void incrementTobaccoHarvested() {
        this.tobaccoHarvested++;
    }

    /**
     * Increments cocainePlanted count
     */
    public void incrementCocainePlanted() {
        this.cocainePlanted++;
    }

    /**
     * Increments cocaineHarvested count
     */
    public void incrementCocaineHarvested() {
        this.cocaineHarvested++;
    }

    /**
     * Increments totalPlanted count
     */
    public void incrementTotalPlanted() {
        // This raises only totalPlanted; the per-crop counters stay unchanged.
        this.totalPlanted++;
    }

    /**
     * Increments totalHarvested count
     */
    public void incrementTotalHarvested() {
        // This raises only totalHarvested; the per-crop counters stay unchanged.
        this.totalHarvested++;
    }
}
