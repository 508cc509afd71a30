/* Stand-in for the npm package react-native-sqlite-storage's React package: its modules serve JS screens that are not here, so it gives none. */
package org.pgsqlite;

import com.facebook.react.shell.MainReactPackage;

public class SQLitePluginPackage extends MainReactPackage {
}
