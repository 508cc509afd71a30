/* Stand-in for the npm package react-native-picker's React package: its modules serve JS screens that are not here, so it gives none. */
package com.beefe.picker;

import com.facebook.react.shell.MainReactPackage;

public class PickerViewPackage extends MainReactPackage {
}
