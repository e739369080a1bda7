// Stand-in for Android-PickerView (com.bigkoo.pickerview): the text a picker row shows.
package com.bigkoo.pickerview.model;

public interface IPickerViewData {
    String getPickerViewText();
}
