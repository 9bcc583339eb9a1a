/* Stand-in for the EPM registry editor: EPMRegistry only constructs it. */
package com.hyperion.hit.registry.regedit;

public class RegEditUtility {
}
