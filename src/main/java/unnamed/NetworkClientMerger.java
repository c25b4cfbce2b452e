/*
 * Two-argument function whose behavior is fixed at construction by variant. apply casts both
 * arguments to the type its case expects and forwards them to one static helper on one of the two
 * network client classes.
 */
package unnamed;

import com.box.sdkgen.networking.boxnetworkclient.BoxNetworkClient;
import com.box.sdkgen.networking.defaultnetworkclient.DefaultNetworkClient;
import com.box.sdkgen.networking.fetchoptions.FetchOptions;
import com.box.sdkgen.networking.fetchresponse.FetchResponse;

import j$.util.function.BiFunction$_CC;

import java.util.function.BiFunction;
import java.util.function.BinaryOperator;
import java.util.function.Function;

public final class NetworkClientMerger implements BinaryOperator {

    public final int variant;

	public NetworkClientMerger(int variant) {
		this.variant = variant;
	}

	public BiFunction andThen(Function function) {
		int variant = this.variant;
		return BiFunction$_CC.$default$andThen(this, function);
	}

	@Override
	public final Object apply(Object o1, Object o2) {
		// Variants 0 to 4 each pick one helper, and any other value, such as 5, falls to the
		// FetchResponse helper of DefaultNetworkClient. Arguments of another type fail with
		// ClassCastException at the cast.
		switch(this.variant) {
			case 0:
				return BoxNetworkClient.e((FetchResponse)o1, (FetchResponse)o2);
			case 1:
				return BoxNetworkClient.d((FetchOptions)o1, (FetchOptions)o2);
			case 2:
				return BoxNetworkClient.i((String)o1, (String)o2);
			case 3:
				return DefaultNetworkClient.c((FetchOptions)o1, (FetchOptions)o2);
			case 4:
				return DefaultNetworkClient.a((String)o1, (String)o2);
			default:
				return DefaultNetworkClient.e((FetchResponse)o1, (FetchResponse)o2);
		}
	}
}
