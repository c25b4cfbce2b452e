/*
 * Builds lookup tables that translate an enum constant's ordinal into a small case number, so a
 * switch can branch on the number instead of the constant. Each table is sized from the enum's
 * values() length and then filled slot by slot; a slot left unset stays 0, which matches no case.
 * Each assignment sits in its own try, so an error caught on one slot skips only that slot. The
 * EntryType and RecordPhase tables are published through static fields.
 */
package unnamed;

public abstract class EnumSwitchMaps {
    /**
     * Indexed by EntryType ordinal; for the four ordinals set here the case number is the ordinal
     * plus one, so ordinal 2 gives 3.
     */
    public static final int[] $SwitchMap$unnamed$EntryType;
    /**
     * Indexed by RecordPhase ordinal, with numbers out of ordinal order: ordinal 0 gives 1, 2
     * gives 2, 3 gives 3 and 1 gives 4.
     */
    public static final int[] $SwitchMap$unnamed$RecordPhase;

    static {
        int[] entryTypeMap = new int[EntryType.values().length];
        try {
            entryTypeMap[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            entryTypeMap[1] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            entryTypeMap[2] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            entryTypeMap[3] = 4;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$unnamed$EntryType = entryTypeMap;
        int[] recordPhaseMap = new int[RecordPhase.values().length];
        try {
            recordPhaseMap[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            recordPhaseMap[2] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            recordPhaseMap[3] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            recordPhaseMap[1] = 4;
        } catch (NoSuchFieldError e) {
        }
        // ItemCategory ordinals also map out of order: 0 gives 1, 1 gives 2, 4 gives 3, 2 gives 4,
        // 3 gives 5 and 5 gives 6.
        int[] itemCategoryMap = new int[ItemCategory.values().length];
        try {
            itemCategoryMap[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            itemCategoryMap[1] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            itemCategoryMap[4] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            itemCategoryMap[2] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            itemCategoryMap[3] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            itemCategoryMap[5] = 6;
        } catch (NoSuchFieldError e) {
        }
        // LayoutMode and ContentType keep ordinal order, each set slot holding its ordinal plus
        // one.
        int[] layoutModeMap = new int[LayoutMode.values().length];
        try {
            layoutModeMap[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            layoutModeMap[1] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            layoutModeMap[2] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            layoutModeMap[3] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            layoutModeMap[4] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            layoutModeMap[5] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            layoutModeMap[6] = 7;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$unnamed$RecordPhase = recordPhaseMap;
        int[] contentTypeMap = new int[ContentType.values().length];
        try {
            contentTypeMap[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            contentTypeMap[1] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            contentTypeMap[2] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            contentTypeMap[3] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            contentTypeMap[4] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            contentTypeMap[5] = 6;
        } catch (NoSuchFieldError e) {
        }
        // ScopeLevel and RoleType likewise map each set ordinal to the ordinal plus one.
        int[] scopeLevelMap = new int[ScopeLevel.values().length];
        try {
            scopeLevelMap[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            scopeLevelMap[1] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            scopeLevelMap[2] = 3;
        } catch (NoSuchFieldError e) {
        }
        int[] roleTypeMap = new int[RoleType.values().length];
        try {
            roleTypeMap[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            roleTypeMap[1] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            roleTypeMap[2] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            roleTypeMap[3] = 4;
        } catch (NoSuchFieldError e) {
        }
        // StatusKind starts at ordinal 1, which gives 1; ordinal 2 gives 2 and ordinal 0 gets the
        // last number, 3.
        int[] statusKindMap = new int[StatusKind.values().length];
        try {
            statusKindMap[1] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            statusKindMap[2] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            statusKindMap[0] = 3;
        } catch (NoSuchFieldError e) {
        }
    }
}
