/* Stand-in for the npm package react-native-image-picker's React package: its modules serve JS screens that are not here, so it gives none. */
package com.imagepicker;

import com.facebook.react.shell.MainReactPackage;

public class ImagePickerPackage extends MainReactPackage {
}
