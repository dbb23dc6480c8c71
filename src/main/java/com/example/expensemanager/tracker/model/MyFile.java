/*
 * Describes one file entry: path, name, size as text, a last-modified Date, an int icon and a
 * selection flag, with only the default constructor and plain accessors. CompDate sorts entries by
 * last_modified_date, oldest first or, when built with desc true, newest first.
 */
package com.example.expensemanager.tracker.model;

import java.io.Serializable;
import java.util.Comparator;
import java.util.Date;

public class MyFile implements Serializable {

    String file_path;

    public String getFile_name() {
        return file_name;
    }

    public String getFile_path() {
        return file_path;
    }

    public String getFile_size() {
        return file_size;
    }

    public Date getLast_modified_date() {
        return last_modified_date;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }

    public void setFile_size(String file_size) {
        this.file_size = file_size;
    }

    public void setLast_modified_date(Date last_modified_date) {
        this.last_modified_date = last_modified_date;
    }

    String file_name;
    String file_size;
    Date last_modified_date;
    int file_icon;
    /**
     * False until setSelected is called, since no constructor sets it.
     */
    boolean isSelected;

    public int getFile_icon() {
        return file_icon;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setFile_icon(int file_icon) {
        this.file_icon = file_icon;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * The comparator keeps no state beyond the sign fixed at construction, so one instance can be
     * reused across sorts.
     */
    public static class CompDate implements Comparator<MyFile>
    {
        private int mod = 1;

        public CompDate(boolean desc)
        {
            if (desc) mod = -1;
        }
        @Override
        public int compare(MyFile file1, MyFile file2) {

            // Both files need last_modified_date set. For example, with desc true and file1 newer,
            // compareTo gives a positive value and mod -1 makes it negative, so file1 comes first.
            return mod * file1.last_modified_date.compareTo(file2.last_modified_date);
        }
    }

}
