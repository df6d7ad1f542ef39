/*
 * Holds a list of rows, each with one school string. Its nested SchoolRows is a separate type from
 * ProvinceMode.SchoolRows, even though both have the same shape.
 */
package com.belvitra.assistant.db.datamode;

import java.util.ArrayList;

public class SchoolMode {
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
