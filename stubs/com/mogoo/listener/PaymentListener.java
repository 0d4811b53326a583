// Stand-in: the Mogoo SDK (not served).
package com.mogoo.listener;

public interface PaymentListener extends ServiceListener {
}
