// Stand-in for the billing library's goods: a store SKU that hears the result of its purchase.
package com.googleplay.billing;

public abstract class Goods {
	public final String sku;

	public Goods(String sku) {
		this.sku = sku;
	}

	public abstract void payResult(boolean isSuccessed);
}
