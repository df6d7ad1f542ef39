/*
 * Holds a list of rows, each carrying one major string, which callers read and replace through
 * getRows and setRows.
 */
package com.belvitra.assistant.db.datamode;

import java.util.ArrayList;

public class MajorMode {
    public ArrayList<MajorRows> rows;

    public ArrayList<MajorRows> getRows() {
        return rows;
    }

    public void setRows(ArrayList<MajorRows> rows) {
        this.rows = rows;
    }

    public static class MajorRows {
        public String major;
    }
}
