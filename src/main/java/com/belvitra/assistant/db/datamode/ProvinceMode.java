/*
 * Holds a list of rows, each carrying one school string. The list field is package-private, so
 * code outside the package goes through getRows and setRows.
 */
package com.belvitra.assistant.db.datamode;

import java.util.ArrayList;

public class ProvinceMode {
    ArrayList<SchoolRows> rows;

    public ArrayList<SchoolRows> getRows() {
        return rows;
    }

    public void setRows(ArrayList<SchoolRows> rows) {
        this.rows = rows;
    }

    public static class SchoolRows {
        public String school;
    }
}
