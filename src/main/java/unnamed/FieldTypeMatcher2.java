/*
 * A Predicate that checks one stored string against an object of a field type chosen by kind. test
 * switches on kind, casts its argument to the matching type and returns what that type's
 * deserializer a method gives for the string and the cast object. Kinds 0 to 28 each select one
 * type, and every other value, negative ones included, selects RecentItemInteractionTypeField. The
 * and, negate and or methods build composite predicates through the Predicate$_CC default helpers,
 * so they compose like the standard Predicate defaults.
 */
package unnamed;

import com.box.sdkgen.managers.fileversions.PromoteFileVersionRequestBodyTypeField;
import com.box.sdkgen.schemas.integrationmapping.IntegrationMappingIntegrationTypeField;
import com.box.sdkgen.schemas.integrationmappingpartneritemslack.IntegrationMappingPartnerItemSlackTypeField;
import com.box.sdkgen.schemas.integrationmappingpartneritemteams.IntegrationMappingPartnerItemTeamsTypeField;
import com.box.sdkgen.schemas.integrationmappingpartneritemteamscreaterequest.IntegrationMappingPartnerItemTeamsCreateRequestTypeField;
import com.box.sdkgen.schemas.integrationmappingteams.IntegrationMappingTeamsIntegrationTypeField;
import com.box.sdkgen.schemas.invite.InviteInvitedToTypeField;
import com.box.sdkgen.schemas.invite.InviteTypeField;
import com.box.sdkgen.schemas.items.ItemsOrderDirectionField;
import com.box.sdkgen.schemas.itemsoffsetpaginated.ItemsOffsetPaginatedOrderDirectionField;
import com.box.sdkgen.schemas.keywordskillcard.KeywordSkillCardInvocationTypeField;
import com.box.sdkgen.schemas.keywordskillcard.KeywordSkillCardSkillCardTypeField;
import com.box.sdkgen.schemas.keywordskillcard.KeywordSkillCardSkillTypeField;
import com.box.sdkgen.schemas.keywordskillcard.KeywordSkillCardTypeField;
import com.box.sdkgen.schemas.legalholdpolicy.LegalHoldPolicyStatusField;
import com.box.sdkgen.schemas.legalholdpolicyassignmentbase.LegalHoldPolicyAssignmentBaseTypeField;
import com.box.sdkgen.schemas.legalholdpolicymini.LegalHoldPolicyMiniTypeField;
import com.box.sdkgen.schemas.metadatacascadepolicy.MetadataCascadePolicyOwnerEnterpriseTypeField;
import com.box.sdkgen.schemas.metadatacascadepolicy.MetadataCascadePolicyParentTypeField;
import com.box.sdkgen.schemas.metadatacascadepolicy.MetadataCascadePolicyTypeField;
import com.box.sdkgen.schemas.metadatafilter.MetadataFilterScopeField;
import com.box.sdkgen.schemas.metadataquery.MetadataQueryOrderByDirectionField;
import com.box.sdkgen.schemas.metadatatemplate.MetadataTemplateFieldsTypeField;
import com.box.sdkgen.schemas.metadatatemplate.MetadataTemplateTypeField;
import com.box.sdkgen.schemas.postoauth2token.PostOAuth2TokenActorTokenTypeField;
import com.box.sdkgen.schemas.postoauth2token.PostOAuth2TokenBoxSubjectTypeField;
import com.box.sdkgen.schemas.postoauth2token.PostOAuth2TokenGrantTypeField;
import com.box.sdkgen.schemas.postoauth2token.PostOAuth2TokenSubjectTokenTypeField;
import com.box.sdkgen.schemas.postoauth2tokenrefreshaccesstoken.PostOAuth2TokenRefreshAccessTokenGrantTypeField;
import com.box.sdkgen.schemas.recentitem.RecentItemInteractionTypeField;

import j$.util.function.Predicate$_CC;

import java.util.function.Predicate;

public final class FieldTypeMatcher2 implements Predicate {
    /**
     * Selects the case in test and is fixed at construction, so one instance always checks against
     * the same field type.
     */
    public final int kind;
    /**
     * Passed as the first argument to every deserializer a call; the tested object is the second.
     */
    public final String value;

    /**
     * Takes the string first and the kind second, the reverse of the field order; for example, new
     * FieldTypeMatcher2(s, 6) tests InviteTypeField objects against s.
     */
    public FieldTypeMatcher2(String str, int i) {
        this.kind = i;
        this.value = str;
    }

    /**
     * Delegates to the desugared default, which tests this predicate first and checks the given
     * one only when this one holds.
     */
    @Override // java.util.function.Predicate
    public Predicate and(Predicate predicate) {
        int i = this.kind;
        return Predicate$_CC.$default$and(this, predicate);
    }

    /**
     * Wraps this predicate so that test returns the opposite result.
     */
    @Override // java.util.function.Predicate
    public Predicate negate() {
        int i = this.kind;
        return Predicate$_CC.$default$negate(this);
    }

    /**
     * Delegates to the desugared default, which checks the given predicate only when this one is
     * false.
     */
    @Override // java.util.function.Predicate
    public Predicate or(Predicate predicate) {
        int i = this.kind;
        return Predicate$_CC.$default$or(this, predicate);
    }

    // Picks the enum field type by kind and checks the given value against it
    @Override // java.util.function.Predicate
    public final boolean test(Object obj) {
        // Each case casts obj to its type before the call, so an object of another type throws
        // ClassCastException, while null passes the cast and reaches the deserializer.
        String str = this.value;
        // The kind number alone decides the type, so renumbering a case changes what every
        // instance built with that number tests.
        switch (this.kind) {
            // Example: kind 0 with value s returns
            // IntegrationMappingIntegrationTypeFieldDeserializer.a(s, obj) after obj is cast to
            // IntegrationMappingIntegrationTypeField.
            case 0:
                return IntegrationMappingIntegrationTypeField.IntegrationMappingIntegrationTypeFieldDeserializer.a(str, (IntegrationMappingIntegrationTypeField) obj);
            case 1:
                return IntegrationMappingPartnerItemSlackTypeField.IntegrationMappingPartnerItemSlackTypeFieldDeserializer.a(str, (IntegrationMappingPartnerItemSlackTypeField) obj);
            case 2:
                return IntegrationMappingPartnerItemTeamsCreateRequestTypeField.IntegrationMappingPartnerItemTeamsCreateRequestTypeFieldDeserializer.a(str, (IntegrationMappingPartnerItemTeamsCreateRequestTypeField) obj);
            case 3:
                return IntegrationMappingPartnerItemTeamsTypeField.IntegrationMappingPartnerItemTeamsTypeFieldDeserializer.a(str, (IntegrationMappingPartnerItemTeamsTypeField) obj);
            case 4:
                return IntegrationMappingTeamsIntegrationTypeField.IntegrationMappingTeamsIntegrationTypeFieldDeserializer.a(str, (IntegrationMappingTeamsIntegrationTypeField) obj);
            case 5:
                return InviteInvitedToTypeField.InviteInvitedToTypeFieldDeserializer.a(str, (InviteInvitedToTypeField) obj);
            case 6:
                return InviteTypeField.InviteTypeFieldDeserializer.a(str, (InviteTypeField) obj);
            case 7:
                // Kinds 7 and 8 are both order direction fields but of different classes, so an
                // object of one fails the cast under the other's kind.
                return ItemsOffsetPaginatedOrderDirectionField.ItemsOffsetPaginatedOrderDirectionFieldDeserializer.a(str, (ItemsOffsetPaginatedOrderDirectionField) obj);
            case 8:
                return ItemsOrderDirectionField.ItemsOrderDirectionFieldDeserializer.a(str, (ItemsOrderDirectionField) obj);
            case 9:
                return KeywordSkillCardInvocationTypeField.KeywordSkillCardInvocationTypeFieldDeserializer.a(str, (KeywordSkillCardInvocationTypeField) obj);
            case 10:
                return KeywordSkillCardSkillCardTypeField.KeywordSkillCardSkillCardTypeFieldDeserializer.a(str, (KeywordSkillCardSkillCardTypeField) obj);
            case 11:
                return KeywordSkillCardSkillTypeField.KeywordSkillCardSkillTypeFieldDeserializer.a(str, (KeywordSkillCardSkillTypeField) obj);
            case 12:
                return KeywordSkillCardTypeField.KeywordSkillCardTypeFieldDeserializer.a(str, (KeywordSkillCardTypeField) obj);
            case 13:
                // Kinds 13 and 14 use different legal hold type classes, and kind 15 checks a
                // status field rather than a type field.
                return LegalHoldPolicyAssignmentBaseTypeField.LegalHoldPolicyAssignmentBaseTypeFieldDeserializer.a(str, (LegalHoldPolicyAssignmentBaseTypeField) obj);
            case 14:
                return LegalHoldPolicyMiniTypeField.LegalHoldPolicyMiniTypeFieldDeserializer.a(str, (LegalHoldPolicyMiniTypeField) obj);
            case 15:
                return LegalHoldPolicyStatusField.LegalHoldPolicyStatusFieldDeserializer.a(str, (LegalHoldPolicyStatusField) obj);
            case 16:
                return MetadataCascadePolicyOwnerEnterpriseTypeField.MetadataCascadePolicyOwnerEnterpriseTypeFieldDeserializer.a(str, (MetadataCascadePolicyOwnerEnterpriseTypeField) obj);
            case 17:
                return MetadataCascadePolicyParentTypeField.MetadataCascadePolicyParentTypeFieldDeserializer.a(str, (MetadataCascadePolicyParentTypeField) obj);
            case 18:
                return MetadataCascadePolicyTypeField.MetadataCascadePolicyTypeFieldDeserializer.a(str, (MetadataCascadePolicyTypeField) obj);
            case 19:
                return MetadataFilterScopeField.MetadataFilterScopeFieldDeserializer.a(str, (MetadataFilterScopeField) obj);
            case 20:
                return MetadataQueryOrderByDirectionField.MetadataQueryOrderByDirectionFieldDeserializer.a(str, (MetadataQueryOrderByDirectionField) obj);
            case 21:
                return MetadataTemplateFieldsTypeField.MetadataTemplateFieldsTypeFieldDeserializer.a(str, (MetadataTemplateFieldsTypeField) obj);
            case 22:
                return MetadataTemplateTypeField.MetadataTemplateTypeFieldDeserializer.a(str, (MetadataTemplateTypeField) obj);
            case 23:
                // Kinds 23 to 27 cover the OAuth2 token fields; 26 uses the refresh access token
                // grant type class, not the PostOAuth2TokenGrantTypeField of kind 25.
                return PostOAuth2TokenActorTokenTypeField.PostOAuth2TokenActorTokenTypeFieldDeserializer.a(str, (PostOAuth2TokenActorTokenTypeField) obj);
            case 24:
                return PostOAuth2TokenBoxSubjectTypeField.PostOAuth2TokenBoxSubjectTypeFieldDeserializer.a(str, (PostOAuth2TokenBoxSubjectTypeField) obj);
            case 25:
                return PostOAuth2TokenGrantTypeField.PostOAuth2TokenGrantTypeFieldDeserializer.a(str, (PostOAuth2TokenGrantTypeField) obj);
            case 26:
                return PostOAuth2TokenRefreshAccessTokenGrantTypeField.PostOAuth2TokenRefreshAccessTokenGrantTypeFieldDeserializer.a(str, (PostOAuth2TokenRefreshAccessTokenGrantTypeField) obj);
            case 27:
                return PostOAuth2TokenSubjectTokenTypeField.PostOAuth2TokenSubjectTokenTypeFieldDeserializer.a(str, (PostOAuth2TokenSubjectTokenTypeField) obj);
            case 28:
                return PromoteFileVersionRequestBodyTypeField.PromoteFileVersionRequestBodyTypeFieldDeserializer.a(str, (PromoteFileVersionRequestBodyTypeField) obj);
            // Catches every kind outside 0 to 28, such as 29, 100 or -1, so every kind value
            // produces a result rather than falling through.
            default:
                return RecentItemInteractionTypeField.RecentItemInteractionTypeFieldDeserializer.a(str, (RecentItemInteractionTypeField) obj);
        }
    }
}
