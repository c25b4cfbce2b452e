/*
 * Predicate whose test checks an input against a stored string value through one of thirty sdkgen
 * enum-field deserializer helpers, chosen by a fixed case number. A predicate is built once with
 * the value and the case number, and both are final. Each test call casts its input to that case's
 * field type and returns the static a(value, input) of that type's nested deserializer class.
 * Indexes 0 to 28 each select one type, and every other number, negative or larger, selects
 * AppItemAssociationTypeField. and, negate and or build composed predicates through Predicate$_CC
 * helpers and hold no state of their own.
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

import j$.util.function.Predicate$_CC;

import java.util.function.Predicate;

public final class FieldTypePredicate implements Predicate {
    /**
     * The string passed as the first argument to every deserializer helper; test never changes it.
     */
    public final String value;
    /**
     * Selects the field type in test. The switch has no range check, so any value outside 0 to 28,
     * such as -1 or 29, falls to the default case instead of failing.
     */
    public final int caseIndex;

    /**
     * Builds one predicate for one field type. The argument order is value then index, while the
     * fields are assigned index first.
     */
    public FieldTypePredicate(String value, int caseIndex) {
        this.caseIndex = caseIndex;
        this.value = value;
    }

    /**
     * and, negate and or keep nothing of their own: each passes this predicate, plus the other one
     * where given, to the matching Predicate$_CC helper and returns what it gives back.
     */
    @Override
    public Predicate and(Predicate other) {
        return Predicate$_CC.$default$and(this, other);
    }

    @Override
    public Predicate negate() {
        return Predicate$_CC.$default$negate(this);
    }

    @Override
    public Predicate or(Predicate other) {
        return Predicate$_CC.$default$or(this, other);
    }

    /**
     * Reads both fields into locals and dispatches on the index. Each branch casts input to its
     * own type, so an input of another type throws ClassCastException before the helper runs. A
     * null input passes every cast and reaches the helper as null.
     */
    @Override
    public final boolean test(Object input) {
        int caseIndex = this.caseIndex;
        String value = this.value;
        switch (caseIndex) {
            // Example: new FieldTypePredicate(s, 0).test(x) casts x to
            // AccessTokenIssuedTokenTypeField and returns
            // AccessTokenIssuedTokenTypeFieldDeserializer.a(s, x).
            case 0: return AccessTokenIssuedTokenTypeField.AccessTokenIssuedTokenTypeFieldDeserializer.a(value, (AccessTokenIssuedTokenTypeField) input);
            case 1: return AccessTokenTokenTypeField.AccessTokenTokenTypeFieldDeserializer.a(value, (AccessTokenTokenTypeField) input);
            case 2: return AddClassificationRequestBodyFieldKeyField.AddClassificationRequestBodyFieldKeyFieldDeserializer.a(value, (AddClassificationRequestBodyFieldKeyField) input);
            case 3: return AddClassificationRequestBodyOpField.AddClassificationRequestBodyOpFieldDeserializer.a(value, (AddClassificationRequestBodyOpField) input);
            case 4: return AddShareLinkToFileRequestBodySharedLinkAccessField.AddShareLinkToFileRequestBodySharedLinkAccessFieldDeserializer.a(value, (AddShareLinkToFileRequestBodySharedLinkAccessField) input);
            case 5: return AddShareLinkToFolderRequestBodySharedLinkAccessField.AddShareLinkToFolderRequestBodySharedLinkAccessFieldDeserializer.a(value, (AddShareLinkToFolderRequestBodySharedLinkAccessField) input);
            case 6: return AddShareLinkToWebLinkRequestBodySharedLinkAccessField.AddShareLinkToWebLinkRequestBodySharedLinkAccessFieldDeserializer.a(value, (AddShareLinkToWebLinkRequestBodySharedLinkAccessField) input);
            // From index 7 the cases cover the AiAgent, AiAsk, AiCitation and AiItem types.
            // Callers refer to these by number only, so moving a label to another type silently
            // redirects every predicate already built with that number.
            case 7: return AiAgentAskTypeField.AiAgentAskTypeFieldDeserializer.a(value, (AiAgentAskTypeField) input);
            case 8: return AiAgentExtractStructuredTypeField.AiAgentExtractStructuredTypeFieldDeserializer.a(value, (AiAgentExtractStructuredTypeField) input);
            case 9: return AiAgentExtractTypeField.AiAgentExtractTypeFieldDeserializer.a(value, (AiAgentExtractTypeField) input);
            case 10: return AiAgentReferenceTypeField.AiAgentReferenceTypeFieldDeserializer.a(value, (AiAgentReferenceTypeField) input);
            case 11: return AiAgentTextGenTypeField.AiAgentTextGenTypeFieldDeserializer.a(value, (AiAgentTextGenTypeField) input);
            case 12: return AiAskModeField.AiAskModeFieldDeserializer.a(value, (AiAskModeField) input);
            case 13: return AiCitationTypeField.AiCitationTypeFieldDeserializer.a(value, (AiCitationTypeField) input);
            case 14: return AiExtractStructuredMetadataTemplateTypeField.AiExtractStructuredMetadataTemplateTypeFieldDeserializer.a(value, (AiExtractStructuredMetadataTemplateTypeField) input);
            case 15: return AiItemAskTypeField.AiItemAskTypeFieldDeserializer.a(value, (AiItemAskTypeField) input);
            case 16: return AiItemBaseTypeField.AiItemBaseTypeFieldDeserializer.a(value, (AiItemBaseTypeField) input);
            // Indexes 17 to 20 cover the four AiLlmEndpointParams variants, one per case.
            case 17: return AiLlmEndpointParamsAwsTypeField.AiLlmEndpointParamsAwsTypeFieldDeserializer.a(value, (AiLlmEndpointParamsAwsTypeField) input);
            case 18: return AiLlmEndpointParamsGoogleTypeField.AiLlmEndpointParamsGoogleTypeFieldDeserializer.a(value, (AiLlmEndpointParamsGoogleTypeField) input);
            case 19: return AiLlmEndpointParamsIbmTypeField.AiLlmEndpointParamsIbmTypeFieldDeserializer.a(value, (AiLlmEndpointParamsIbmTypeField) input);
            case 20: return AiLlmEndpointParamsOpenAiTypeField.AiLlmEndpointParamsOpenAiTypeFieldDeserializer.a(value, (AiLlmEndpointParamsOpenAiTypeField) input);
            case 21: return AiSingleAgentResponseTypeField.AiSingleAgentResponseTypeFieldDeserializer.a(value, (AiSingleAgentResponseTypeField) input);
            // Indexes 22 to 27 cover the AiStudioAgent types, and for each kind the Response type
            // has the lower index: 22 is AiStudioAgentAskResponseTypeField and 23 is
            // AiStudioAgentAskTypeField.
            case 22: return AiStudioAgentAskResponseTypeField.AiStudioAgentAskResponseTypeFieldDeserializer.a(value, (AiStudioAgentAskResponseTypeField) input);
            case 23: return AiStudioAgentAskTypeField.AiStudioAgentAskTypeFieldDeserializer.a(value, (AiStudioAgentAskTypeField) input);
            case 24: return AiStudioAgentExtractResponseTypeField.AiStudioAgentExtractResponseTypeFieldDeserializer.a(value, (AiStudioAgentExtractResponseTypeField) input);
            case 25: return AiStudioAgentExtractTypeField.AiStudioAgentExtractTypeFieldDeserializer.a(value, (AiStudioAgentExtractTypeField) input);
            case 26: return AiStudioAgentTextGenResponseTypeField.AiStudioAgentTextGenResponseTypeFieldDeserializer.a(value, (AiStudioAgentTextGenResponseTypeField) input);
            case 27: return AiStudioAgentTextGenTypeField.AiStudioAgentTextGenTypeFieldDeserializer.a(value, (AiStudioAgentTextGenTypeField) input);
            case 28: return AiTextGenItemsTypeField.AiTextGenItemsTypeFieldDeserializer.a(value, (AiTextGenItemsTypeField) input);
            // The default branch has no index of its own. Any index not listed above, for example
            // 29 or -1, is treated as AppItemAssociationTypeField, so an unlisted number never
            // fails; it just tests against this type.
            default: return AppItemAssociationTypeField.AppItemAssociationTypeFieldDeserializer.a(value, (AppItemAssociationTypeField) input);
        }
    }
}
