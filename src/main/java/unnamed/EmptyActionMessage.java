/*
 * In-app message that passes campaign metadata, message type and data straight to its superclass
 * and reports no action.
 */
package unnamed;

import com.google.firebase.inappmessaging.model.Action;
import com.google.firebase.inappmessaging.model.CampaignMetadata;
import com.google.firebase.inappmessaging.model.InAppMessage;
import com.google.firebase.inappmessaging.model.MessageType;

import java.util.Map;

public final class EmptyActionMessage extends InAppMessage {
    public EmptyActionMessage(CampaignMetadata campaignMetadata, MessageType messageType, Map data) {
        super(campaignMetadata, messageType, data);
    }

    @Override
    public final Action getAction() {
        // Callers of getAction must handle null here, because this message type carries no action.
        return null;
    }
}
