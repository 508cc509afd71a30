/* Stand-in for the npm package react-native-image-crop-picker's React package: its modules serve JS screens that are not here, so it gives none. */
package com.reactnative.ivpusic.imagepicker;

import com.facebook.react.shell.MainReactPackage;

public class PickerPackage extends MainReactPackage {
}
