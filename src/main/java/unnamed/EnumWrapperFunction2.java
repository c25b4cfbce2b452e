/*
 * A java.util.function.Function whose apply casts its argument to one of thirty Box SDK enum field
 * classes before wrapping it. The type code fixed at construction picks the class: codes 0–28 each
 * name one class, and every other code falls to AppItemAssociationTypeField. An argument of
 * another class throws ClassCastException, while a null argument passes any cast and reaches the
 * EnumWrapper constructor as null. andThen and compose delegate to the default implementations in
 * Function$_CC, so chaining behaves as it does for any Function.
 */
package unnamed;

import com.box.sdkgen.managers.classifications.AddClassificationRequestBodyFieldKeyField;
import com.box.sdkgen.managers.classifications.AddClassificationRequestBodyOpField;
import com.box.sdkgen.managers.sharedlinksfiles.AddShareLinkToFileRequestBodySharedLinkAccessField;
import com.box.sdkgen.managers.sharedlinksfolders.AddShareLinkToFolderRequestBodySharedLinkAccessField;
import com.box.sdkgen.managers.sharedlinksweblinks.AddShareLinkToWebLinkRequestBodySharedLinkAccessField;
import com.box.sdkgen.schemas.accesstoken.AccessTokenIssuedTokenTypeField;
import com.box.sdkgen.schemas.accesstoken.AccessTokenTokenTypeField;
import com.box.sdkgen.schemas.aiagentask.AiAgentAskTypeField;
import com.box.sdkgen.schemas.aiagentextract.AiAgentExtractTypeField;
import com.box.sdkgen.schemas.aiagentextractstructured.AiAgentExtractStructuredTypeField;
import com.box.sdkgen.schemas.aiagentreference.AiAgentReferenceTypeField;
import com.box.sdkgen.schemas.aiagenttextgen.AiAgentTextGenTypeField;
import com.box.sdkgen.schemas.aiask.AiAskModeField;
import com.box.sdkgen.schemas.aicitation.AiCitationTypeField;
import com.box.sdkgen.schemas.aiextractstructured.AiExtractStructuredMetadataTemplateTypeField;
import com.box.sdkgen.schemas.aiitemask.AiItemAskTypeField;
import com.box.sdkgen.schemas.aiitembase.AiItemBaseTypeField;
import com.box.sdkgen.schemas.aillmendpointparamsaws.AiLlmEndpointParamsAwsTypeField;
import com.box.sdkgen.schemas.aillmendpointparamsgoogle.AiLlmEndpointParamsGoogleTypeField;
import com.box.sdkgen.schemas.aillmendpointparamsibm.AiLlmEndpointParamsIbmTypeField;
import com.box.sdkgen.schemas.aillmendpointparamsopenai.AiLlmEndpointParamsOpenAiTypeField;
import com.box.sdkgen.schemas.aisingleagentresponse.AiSingleAgentResponseTypeField;
import com.box.sdkgen.schemas.aistudioagentask.AiStudioAgentAskTypeField;
import com.box.sdkgen.schemas.aistudioagentaskresponse.AiStudioAgentAskResponseTypeField;
import com.box.sdkgen.schemas.aistudioagentextract.AiStudioAgentExtractTypeField;
import com.box.sdkgen.schemas.aistudioagentextractresponse.AiStudioAgentExtractResponseTypeField;
import com.box.sdkgen.schemas.aistudioagenttextgen.AiStudioAgentTextGenTypeField;
import com.box.sdkgen.schemas.aistudioagenttextgenresponse.AiStudioAgentTextGenResponseTypeField;
import com.box.sdkgen.schemas.aitextgen.AiTextGenItemsTypeField;
import com.box.sdkgen.schemas.appitemassociation.AppItemAssociationTypeField;
import com.box.sdkgen.serialization.json.EnumWrapper;

import j$.util.function.Function$_CC;

import java.util.function.Function;

// Wraps a Box SDK enum value in an EnumWrapper; type selects the enum class.
public final class EnumWrapperFunction2 implements Function {
    /**
     * Set once per instance, so each instance wraps only one enum class.
     */
    public final int type;

    /**
     * No range check is done; any int is accepted, and codes outside 0–28 reach the default
     * branch.
     */
    public EnumWrapperFunction2(int i) {
        this.type = i;
    }

    @Override
    public Function andThen(Function function) {
        int type = this.type;
        // this is passed along, so the composed function keeps this instance's type code.
        return Function$_CC.$default$andThen(this, function);
    }

    @Override
    public final Object apply(Object obj) {
        // Codes follow the alphabetical order of the simple class names, from 0 for
        // AccessTokenIssuedTokenTypeField to 28 for AiTextGenItemsTypeField. Inserting a case in
        // the middle would change the class behind every later code.
        switch (this.type) {
            case 0:
                // For example, new EnumWrapperFunction2(0).apply(x) requires x to be an
                // AccessTokenIssuedTokenTypeField.
                return new EnumWrapper((AccessTokenIssuedTokenTypeField) obj);
            case 1:
                return new EnumWrapper((AccessTokenTokenTypeField) obj);
            case 2:
                return new EnumWrapper((AddClassificationRequestBodyFieldKeyField) obj);
            case 3:
                return new EnumWrapper((AddClassificationRequestBodyOpField) obj);
            case 4:
                return new EnumWrapper((AddShareLinkToFileRequestBodySharedLinkAccessField) obj);
            case 5:
                return new EnumWrapper((AddShareLinkToFolderRequestBodySharedLinkAccessField) obj);
            case 6:
                return new EnumWrapper((AddShareLinkToWebLinkRequestBodySharedLinkAccessField) obj);
            case 7:
                return new EnumWrapper((AiAgentAskTypeField) obj);
            case 8:
                return new EnumWrapper((AiAgentExtractStructuredTypeField) obj);
            case 9:
                return new EnumWrapper((AiAgentExtractTypeField) obj);
            case 10:
                return new EnumWrapper((AiAgentReferenceTypeField) obj);
            case 11:
                return new EnumWrapper((AiAgentTextGenTypeField) obj);
            case 12:
                return new EnumWrapper((AiAskModeField) obj);
            case 13:
                return new EnumWrapper((AiCitationTypeField) obj);
            case 14:
                return new EnumWrapper((AiExtractStructuredMetadataTemplateTypeField) obj);
            case 15:
                return new EnumWrapper((AiItemAskTypeField) obj);
            case 16:
                return new EnumWrapper((AiItemBaseTypeField) obj);
            case 17:
                return new EnumWrapper((AiLlmEndpointParamsAwsTypeField) obj);
            case 18:
                return new EnumWrapper((AiLlmEndpointParamsGoogleTypeField) obj);
            case 19:
                return new EnumWrapper((AiLlmEndpointParamsIbmTypeField) obj);
            case 20:
                return new EnumWrapper((AiLlmEndpointParamsOpenAiTypeField) obj);
            case 21:
                return new EnumWrapper((AiSingleAgentResponseTypeField) obj);
            case 22:
                return new EnumWrapper((AiStudioAgentAskResponseTypeField) obj);
            case 23:
                return new EnumWrapper((AiStudioAgentAskTypeField) obj);
            case 24:
                return new EnumWrapper((AiStudioAgentExtractResponseTypeField) obj);
            case 25:
                return new EnumWrapper((AiStudioAgentExtractTypeField) obj);
            case 26:
                return new EnumWrapper((AiStudioAgentTextGenResponseTypeField) obj);
            case 27:
                return new EnumWrapper((AiStudioAgentTextGenTypeField) obj);
            case 28:
                return new EnumWrapper((AiTextGenItemsTypeField) obj);
            // Every code outside 0–28, such as 29 or -1, lands here and expects an
            // AppItemAssociationTypeField.
            default:
                return new EnumWrapper((AppItemAssociationTypeField) obj);
        }
    }

    @Override
    public Function compose(Function function) {
        int type = this.type;
        // Like andThen, this passes this along, so the type code is kept.
        return Function$_CC.$default$compose(this, function);
    }
}
