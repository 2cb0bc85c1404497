/*
 * Holds one dashboard entry: a text label paired with either an int value or a long count,
 * depending on which constructor built it.
 */
package com.ai.mustvote.model;

public class Dashboard {
    private int deshBoardFirst;
    private String deshboardSecond;
    private long dashboardThird;

    /**
     * Sets the int value and the label; the long count stays 0.
     */
    public Dashboard(int deshBoardFirst, String deshboardSecond) {
        this.deshBoardFirst = deshBoardFirst;
        this.deshboardSecond = deshboardSecond;
    }

    /**
     * Sets the label and the long count; the int value stays 0, so entries built this way are read
     * through getDashboardThird.
     */
    public Dashboard(long count, String label) {
        this.deshboardSecond = label;
        dashboardThird = count;
    }

    public long getDashboardThird() {
        return dashboardThird;
    }

    public void setDashboardThird(long dashboardThird) {
        this.dashboardThird = dashboardThird;
    }

    public int getDeshBoardFirst() {
        return deshBoardFirst;
    }

    public void setDeshBoardFirst(int deshBoardFirst) {
        this.deshBoardFirst = deshBoardFirst;
    }

    public String getDeshboardSecond() {
        return deshboardSecond;
    }

    public void setDeshboardSecond(String deshboardSecond) {
        this.deshboardSecond = deshboardSecond;
    }
}
