package com.example.expensemanager.tracker.common;

/**
 * Delete callback of a sectioned list: the section index and the item index inside it.
 */
public interface DeleteClickListener {
    void onDeleteClickListener(int sectionIndex, int itemIndex);
}
