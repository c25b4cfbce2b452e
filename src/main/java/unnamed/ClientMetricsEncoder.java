/*
 * Encodes a ServiceConfig as four named fields for the Firebase encoders framework, through one
 * shared, stateless INSTANCE. The static block builds one descriptor per field and passes the
 * numbers 1 to 4 to Comparisons.l along with each builder. encode casts its two arguments, then
 * writes settings, items, policy and label under window, logSourceMetrics, globalMetrics and
 * appNamespace, in that order.
 */
package unnamed;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.io.IOException;

public final class ClientMetricsEncoder implements ObjectEncoder
{
    public static final ClientMetricsEncoder INSTANCE;
    public static final FieldDescriptor WINDOW_DESCRIPTOR;
    public static final FieldDescriptor LOG_SOURCE_METRICS_DESCRIPTOR;
    public static final FieldDescriptor GLOBAL_METRICS_DESCRIPTOR;
    public static final FieldDescriptor APP_NAMESPACE_DESCRIPTOR;
    
    static {
        INSTANCE = new ClientMetricsEncoder();
        WINDOW_DESCRIPTOR = Comparisons.l(1, FieldDescriptor.builder("window"));
        LOG_SOURCE_METRICS_DESCRIPTOR = Comparisons.l(2, FieldDescriptor.builder("logSourceMetrics"));
        GLOBAL_METRICS_DESCRIPTOR = Comparisons.l(3, FieldDescriptor.builder("globalMetrics"));
        APP_NAMESPACE_DESCRIPTOR = Comparisons.l(4, FieldDescriptor.builder("appNamespace"));
    }
    
    @Override
    public final void encode(final Object o, final Object o2) throws IOException {
        // Both casts throw ClassCastException if the framework passes other types.
        final ServiceConfig serviceConfig = (ServiceConfig)o;
        final ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext)o2;
        objectEncoderContext.add(ClientMetricsEncoder.WINDOW_DESCRIPTOR, serviceConfig.settings);
        objectEncoderContext.add(ClientMetricsEncoder.LOG_SOURCE_METRICS_DESCRIPTOR, serviceConfig.items);
        objectEncoderContext.add(ClientMetricsEncoder.GLOBAL_METRICS_DESCRIPTOR, serviceConfig.policy);
        objectEncoderContext.add(ClientMetricsEncoder.APP_NAMESPACE_DESCRIPTOR, serviceConfig.label);
    }
}
