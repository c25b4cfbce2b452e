/*
 * Tests an object against a stored string by dispatching, on a fixed integer index, to one of
 * thirty enum deserializer helpers from the imported SDK packages. Each helper is called with the
 * string and the object cast to that helper's enum type. One class serves all thirty types, so an
 * instance is fully defined by the string and index set in its constructor. Because it implements
 * Predicate, it can be passed to any API that filters by predicate. Both fields are final, so a
 * matcher cannot be retargeted after construction.
 */
package unnamed;

import com.box.sdkgen.managers.integrationmappings.GetSlackIntegrationMappingQueryParamsBoxItemTypeField;
import com.box.sdkgen.managers.integrationmappings.GetSlackIntegrationMappingQueryParamsPartnerItemTypeField;
import com.box.sdkgen.managers.integrationmappings.GetTeamsIntegrationMappingQueryParamsBoxItemTypeField;
import com.box.sdkgen.managers.integrationmappings.GetTeamsIntegrationMappingQueryParamsPartnerItemTypeField;
import com.box.sdkgen.managers.metadatatemplates.GetMetadataTemplateScope;
import com.box.sdkgen.managers.retentionpolicies.GetRetentionPoliciesQueryParamsPolicyTypeField;
import com.box.sdkgen.managers.retentionpolicyassignments.GetRetentionPolicyAssignmentsQueryParamsTypeField;
import com.box.sdkgen.managers.storagepolicyassignments.GetStoragePolicyAssignmentsQueryParamsResolvedForTypeField;
import com.box.sdkgen.managers.termsofservices.GetTermsOfServiceQueryParamsTosTypeField;
import com.box.sdkgen.managers.trasheditems.GetTrashedItemsQueryParamsDirectionField;
import com.box.sdkgen.managers.trasheditems.GetTrashedItemsQueryParamsSortField;
import com.box.sdkgen.managers.users.GetUsersQueryParamsUserTypeField;
import com.box.sdkgen.schemas.groupbase.GroupBaseTypeField;
import com.box.sdkgen.schemas.groupfull.GroupFullInvitabilityLevelField;
import com.box.sdkgen.schemas.groupfull.GroupFullMemberViewabilityLevelField;
import com.box.sdkgen.schemas.groupmembership.GroupMembershipRoleField;
import com.box.sdkgen.schemas.groupmembership.GroupMembershipTypeField;
import com.box.sdkgen.schemas.groupmemberships.GroupMembershipsOrderDirectionField;
import com.box.sdkgen.schemas.groupmini.GroupMiniGroupTypeField;
import com.box.sdkgen.schemas.groups.GroupsOrderDirectionField;
import com.box.sdkgen.schemas.integrationmappingbase.IntegrationMappingBaseTypeField;
import com.box.sdkgen.schemas.integrationmappingboxitemslack.IntegrationMappingBoxItemSlackTypeField;
import com.box.sdkgen.schemas.v2025r0.groupbasev2025r0.GroupBaseV2025R0TypeField;
import com.box.sdkgen.schemas.v2025r0.groupminiv2025r0.GroupMiniV2025R0GroupTypeField;
import com.box.sdkgen.schemas.v2025r0.hubbasev2025r0.HubBaseV2025R0TypeField;
import com.box.sdkgen.schemas.v2025r0.hubcollaborationcreaterequestv2025r0.HubCollaborationCreateRequestV2025R0HubTypeField;
import com.box.sdkgen.schemas.v2025r0.hubcollaborationv2025r0.HubCollaborationV2025R0StatusField;
import com.box.sdkgen.schemas.v2025r0.hubcollaborationv2025r0.HubCollaborationV2025R0TypeField;
import com.box.sdkgen.schemas.v2025r0.hubitemoperationv2025r0.HubItemOperationV2025R0ActionField;
import com.box.sdkgen.schemas.v2025r0.hubitemv2025r0.HubItemV2025R0TypeField;

import java.util.function.Predicate;

public final class EnumFieldMatcher implements Predicate<Object> {
    /**
     * The string passed unchanged as the first argument to whichever deserializer helper the index
     * selects.
     */
    public final String fieldName;

    /**
     * Takes the string first and the index second; nothing here validates the index, so any int is
     * accepted and an out-of-range one only shows its effect in test.
     */
    public EnumFieldMatcher(String enumValue, int caseIndex) { this.caseIndex = caseIndex; this.fieldName = enumValue; }
    /**
     * Selects the target type: 0 to 28 pick explicit cases, and every other value, including 29,
     * negatives and anything larger, falls to the default integration-mapping Slack item type.
     */
    public final int caseIndex;
@Override
public final boolean test(Object o) {
// Copied to a local so every branch reads the same reference.
String fn = fieldName;
// Each branch casts o to its enum type before the call, so an object of another type throws
// ClassCastException, while a null o passes the cast and reaches the helper as null.
switch (caseIndex) {
// Indices follow the alphabetical order of the enum type names across all thirty types, so
// inserting a new type mid-list shifts every later index that callers may hold; cases 0 to 11 are
// the manager query-parameter enums, where for example 9 selects the trashed-items direction and
// 10 the trashed-items sort field.
case 0: return GetMetadataTemplateScope.GetMetadataTemplateScopeDeserializer.a(fn, (GetMetadataTemplateScope) o);
case 1: return GetRetentionPoliciesQueryParamsPolicyTypeField.GetRetentionPoliciesQueryParamsPolicyTypeFieldDeserializer.a(fn, (GetRetentionPoliciesQueryParamsPolicyTypeField) o);
case 2: return GetRetentionPolicyAssignmentsQueryParamsTypeField.GetRetentionPolicyAssignmentsQueryParamsTypeFieldDeserializer.a(fn, (GetRetentionPolicyAssignmentsQueryParamsTypeField) o);
case 3: return GetSlackIntegrationMappingQueryParamsBoxItemTypeField.GetSlackIntegrationMappingQueryParamsBoxItemTypeFieldDeserializer.a(fn, (GetSlackIntegrationMappingQueryParamsBoxItemTypeField) o);
case 4: return GetSlackIntegrationMappingQueryParamsPartnerItemTypeField.GetSlackIntegrationMappingQueryParamsPartnerItemTypeFieldDeserializer.a(fn, (GetSlackIntegrationMappingQueryParamsPartnerItemTypeField) o);
case 5: return GetStoragePolicyAssignmentsQueryParamsResolvedForTypeField.GetStoragePolicyAssignmentsQueryParamsResolvedForTypeFieldDeserializer.a(fn, (GetStoragePolicyAssignmentsQueryParamsResolvedForTypeField) o);
case 6: return GetTeamsIntegrationMappingQueryParamsBoxItemTypeField.GetTeamsIntegrationMappingQueryParamsBoxItemTypeFieldDeserializer.a(fn, (GetTeamsIntegrationMappingQueryParamsBoxItemTypeField) o);
case 7: return GetTeamsIntegrationMappingQueryParamsPartnerItemTypeField.GetTeamsIntegrationMappingQueryParamsPartnerItemTypeFieldDeserializer.a(fn, (GetTeamsIntegrationMappingQueryParamsPartnerItemTypeField) o);
case 8: return GetTermsOfServiceQueryParamsTosTypeField.GetTermsOfServiceQueryParamsTosTypeFieldDeserializer.a(fn, (GetTermsOfServiceQueryParamsTosTypeField) o);
case 9: return GetTrashedItemsQueryParamsDirectionField.GetTrashedItemsQueryParamsDirectionFieldDeserializer.a(fn, (GetTrashedItemsQueryParamsDirectionField) o);
case 10: return GetTrashedItemsQueryParamsSortField.GetTrashedItemsQueryParamsSortFieldDeserializer.a(fn, (GetTrashedItemsQueryParamsSortField) o);
case 11: return GetUsersQueryParamsUserTypeField.GetUsersQueryParamsUserTypeFieldDeserializer.a(fn, (GetUsersQueryParamsUserTypeField) o);
// Cases 12 to 21 are schema enums for groups and group memberships, with 13 and 20 being the
// v2025r0 variants of the group base type and the mini group type.
case 12: return GroupBaseTypeField.GroupBaseTypeFieldDeserializer.a(fn, (GroupBaseTypeField) o);
case 13: return GroupBaseV2025R0TypeField.GroupBaseV2025R0TypeFieldDeserializer.a(fn, (GroupBaseV2025R0TypeField) o);
case 14: return GroupFullInvitabilityLevelField.GroupFullInvitabilityLevelFieldDeserializer.a(fn, (GroupFullInvitabilityLevelField) o);
case 15: return GroupFullMemberViewabilityLevelField.GroupFullMemberViewabilityLevelFieldDeserializer.a(fn, (GroupFullMemberViewabilityLevelField) o);
case 16: return GroupMembershipRoleField.GroupMembershipRoleFieldDeserializer.a(fn, (GroupMembershipRoleField) o);
case 17: return GroupMembershipTypeField.GroupMembershipTypeFieldDeserializer.a(fn, (GroupMembershipTypeField) o);
case 18: return GroupMembershipsOrderDirectionField.GroupMembershipsOrderDirectionFieldDeserializer.a(fn, (GroupMembershipsOrderDirectionField) o);
case 19: return GroupMiniGroupTypeField.GroupMiniGroupTypeFieldDeserializer.a(fn, (GroupMiniGroupTypeField) o);
case 20: return GroupMiniV2025R0GroupTypeField.GroupMiniV2025R0GroupTypeFieldDeserializer.a(fn, (GroupMiniV2025R0GroupTypeField) o);
case 21: return GroupsOrderDirectionField.GroupsOrderDirectionFieldDeserializer.a(fn, (GroupsOrderDirectionField) o);
// Cases 22 to 27 are v2025r0 hub schema enums, covering hub, hub collaboration and hub item types,
// a collaboration status and an item operation action.
case 22: return HubBaseV2025R0TypeField.HubBaseV2025R0TypeFieldDeserializer.a(fn, (HubBaseV2025R0TypeField) o);
case 23: return HubCollaborationCreateRequestV2025R0HubTypeField.HubCollaborationCreateRequestV2025R0HubTypeFieldDeserializer.a(fn, (HubCollaborationCreateRequestV2025R0HubTypeField) o);
case 24: return HubCollaborationV2025R0StatusField.HubCollaborationV2025R0StatusFieldDeserializer.a(fn, (HubCollaborationV2025R0StatusField) o);
case 25: return HubCollaborationV2025R0TypeField.HubCollaborationV2025R0TypeFieldDeserializer.a(fn, (HubCollaborationV2025R0TypeField) o);
case 26: return HubItemOperationV2025R0ActionField.HubItemOperationV2025R0ActionFieldDeserializer.a(fn, (HubItemOperationV2025R0ActionField) o);
case 27: return HubItemV2025R0TypeField.HubItemV2025R0TypeFieldDeserializer.a(fn, (HubItemV2025R0TypeField) o);
// Case 28 and the default handle integration-mapping schema enums; since the default catches every
// unlisted index, a new type needs its own explicit case, and replacing the default would take the
// Slack item type out of reach.
case 28: return IntegrationMappingBaseTypeField.IntegrationMappingBaseTypeFieldDeserializer.a(fn, (IntegrationMappingBaseTypeField) o);
default: return IntegrationMappingBoxItemSlackTypeField.IntegrationMappingBoxItemSlackTypeFieldDeserializer.a(fn, (IntegrationMappingBoxItemSlackTypeField) o);
}
}
}
