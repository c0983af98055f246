// Stand-in for the TopOn ad SDK (not served by any registry): the base of a custom-network native
// adapter; its loaded ads reach TopOn through the load listener's cache callback.
package com.anythink.nativead.unitgroup.api;

import com.anythink.core.api.ATBaseAdAdapter;

public abstract class CustomNativeAdapter extends ATBaseAdAdapter {
}
