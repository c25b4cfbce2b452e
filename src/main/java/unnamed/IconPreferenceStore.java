/*
 * Keeps a per-document set of icon names in SharedPreferences, one string-set entry per document
 * UUID string, and mirrors it in an in-memory LinkedHashMap keyed by UUID. The constructor loads
 * every key returned by PrefUtil.y, parses each as a UUID and drops icons not in
 * Destination.Icon.All. getIcons reads only the map. setIcons filters the set and then writes the
 * preference and the map together. removeMatching deletes the matched ids from both. Writes use
 * commit, so they complete synchronously on the calling thread.
 */
package unnamed;

import android.content.SharedPreferences;

import com.rb.rocketbook.store.model.destination.Destination;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class IconPreferenceStore {
    public final SharedPreferences prefs;

    public final LinkedHashMap iconsByUuid;

    public IconPreferenceStore(SharedPreferences prefs) {
        this.prefs = prefs;

        Iterable iconsPrefKeys = PrefUtil.y(this.prefs);
        int initialCapacity = CollectionCapacity.G(CollectionUtils2.I0(iconsPrefKeys, 10));
        // The capacity is raised to at least 16, so an empty or small preference file still starts
        // with a 16-slot map.
        if (initialCapacity < 16) initialCapacity = 16;

        Map pref2IconSetMap =
                new LinkedHashMap(initialCapacity);
        Iterator iterator = iconsPrefKeys.iterator();

        while(iterator.hasNext()) {
            Object prefKey = iterator.next();
            Object iconSet = PrefUtil.C(this.prefs, (String) prefKey);
            pref2IconSetMap.put(prefKey, iconSet);
        }

        Map uuid2iconSetMap = new LinkedHashMap(CollectionCapacity.G(pref2IconSetMap.size()));
        iterator = pref2IconSetMap.entrySet().iterator();

        while(iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            // UUID.fromString throws IllegalArgumentException for a key that is not a UUID string,
            // so one such key in these preferences makes the constructor fail.
            uuid2iconSetMap.put(UUID.fromString((String) entry.getKey()), entry.getValue());
        }

        Map map = new LinkedHashMap(CollectionCapacity.G(uuid2iconSetMap.size()));
        iterator = uuid2iconSetMap.entrySet().iterator();

        while(iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            // Each stored value is cast to Set; a preference of another type fails here with
            // ClassCastException.
            Iterable storedIcons = (Set) entry.getValue();
            // Keep only icons that are still known
            List knownIcons = new ArrayList();
            for (Object icon : storedIcons) {
                // Unknown icons are dropped only from memory. The stored preference keeps them
                // until setIcons writes that document again.
                if (Destination.Icon.All.contains((String) icon)) {
                    knownIcons.add(icon);
                }
            }
            map.put(entry.getKey(), CollectionUtils.N1(knownIcons));
        }

        // Copying into a new LinkedHashMap keeps the documents in the order their preference keys
        // were read.
        this.iconsByUuid = new LinkedHashMap(map);
    }

    public final Set getIcons(UUID docUUID) {
        docUUID.getClass();
        // A UUID for which BundleUtils.y returns true always reads as the empty set, and so does a
        // UUID with no entry.
        if (!BundleUtils.y(docUUID)) {
            Set icons = (Set) this.iconsByUuid.get(docUUID);
            if (icons != null) {
                return icons;
            }
        }
        return EmptySets.a;
    }

    public final void removeMatching(Function1 idMatcher) {
        Iterable keys = CollectionUtils.N1(iconsByUuid.keySet());
        List list = new ArrayList();
        Iterator keyIterator = keys.iterator();

        while(keyIterator.hasNext()) {
            Object key = keyIterator.next();
            if ((Boolean) idMatcher.invoke(key)) {
                list.add(key);
            }
        }

        DocumentIdList matchingIds = new DocumentIdList(CollectionUtils.G1(list));
        Iterable matchingIdList = (Iterable) matchingIds;
        Collection idStrings = new ArrayList(CollectionUtils2.I0(matchingIdList, 10));
        Iterator idIterator = matchingIdList.iterator();

        while(idIterator.hasNext()) {
            UUID id = (UUID) idIterator.next();
            // Ids become strings with String.valueOf so they can be matched against preference
            // keys, which are UUID strings. A matched document whose UUID string is s therefore
            // removes key s, if that key exists.
            idStrings.add(String.valueOf(id));
        }

        Set iconPrefsToBeRemoved = CollectionUtils.G1(CollectionUtils.G1((List) idStrings));
        SharedPreferences prefs = this.prefs;
        Iterable prefKeys = PrefUtil.y(prefs);
        List keysToRemove = new ArrayList();
        Iterator prefKeyIterator = prefKeys.iterator();

        while(prefKeyIterator.hasNext()) {
            Object prefKey = prefKeyIterator.next();
            if (iconPrefsToBeRemoved.contains((String) prefKey)) {
                keysToRemove.add(prefKey);
            }
        }

        // All removals go into one editor and a single commit.
        SharedPreferences.Editor editor = prefs.edit();
        Iterator removeIterator = keysToRemove.iterator();

        while(removeIterator.hasNext()) {
            String prefKey = (String) removeIterator.next();
            editor.remove(prefKey);
        }

        editor.commit();
        Iterable storedIds = this.iconsByUuid.keySet();
        List removedIds = new ArrayList();
        Iterator storedIdIterator = storedIds.iterator();

        // Matching ids are collected first and removed from the map afterwards through
        // ViewBindings2.O, so the key set is never changed while it is being iterated.
        while(storedIdIterator.hasNext()) {
            Object storedId = storedIdIterator.next();
            UUID id = (UUID) storedId;
            if (matchingIds.a.contains(id)) {
                removedIds.add(storedId);
            }
        }

        ViewBindings2.O(this.iconsByUuid, removedIds);
    }

    public final boolean setIcons(UUID docUUID, Set icons) {
        docUUID.getClass();
        if (!icons.isEmpty()) {
            Iterator iterator = icons.iterator();

            while (iterator.hasNext()) {
                String icon = (String) iterator.next();

                // If any icon is unknown, the set is rebuilt with only known icons and setIcons
                // calls itself once with it. The rebuilt set holds no unknown icons, so the
                // recursion ends after one level. For example, {x, y} with only x known becomes a
                // call with {x}.
                if (!Destination.Icon.All.contains(icon)) {

                    List knownIcons = new ArrayList();
                    iterator = icons.iterator();

                    while (iterator.hasNext()) {
                        Object candidate = iterator.next();
                        if (Destination.Icon.All.contains((String) candidate)) {
                            knownIcons.add(candidate);
                        }
                    }

                    return this.setIcons(docUUID, CollectionUtils.N1(knownIcons));
                }
            }
            // A write happens only if BundleUtils.y is false for the id and the set differs from
            // getIcons; the return value reports whether anything was stored.
            if (!BundleUtils.y(docUUID) && !icons.equals(this.getIcons(docUUID))) {
                SharedPreferences prefs = this.prefs;
                LinkedHashMap onChanged = this.iconsByUuid;
                EditorSupplier editorSupplier = new EditorSupplier(prefs);
                f72 iconMapUpdate = new f72(onChanged);
                SharedPreferences.Editor editor = (SharedPreferences.Editor) editorSupplier.invoke();
                // The key is the UUID's string form, which is the same form the constructor parses
                // back with UUID.fromString.
                editor.putStringSet(String.valueOf(docUUID), icons);
                // The in-memory map is updated through f72 before the preference commit runs.
                iconMapUpdate.invoke(docUUID, icons);
                if (editor != null) {
                    editor.commit();
                }

                Unit unit = Unit.INSTANCE;
                return true;
            } else {
                return false;
            }
        } else {
            // The empty-set path applies the same check. Because getIcons returns the empty set
            // for a missing id, clearing a document with no icons returns false. Clearing one that
            // has icons stores an empty set under its key instead of removing the key.
            if (!BundleUtils.y(docUUID) && !icons.equals(this.getIcons(docUUID))) {
                SharedPreferences prefs = this.prefs;
                LinkedHashMap onChanged = this.iconsByUuid;
                EditorSupplier editorSupplier = new EditorSupplier(prefs);
                f72 iconMapUpdate = new f72(onChanged);
                SharedPreferences.Editor editor = (SharedPreferences.Editor) editorSupplier.invoke();
                editor.putStringSet(String.valueOf(docUUID), icons);
                iconMapUpdate.invoke(docUUID, icons);
                if (editor != null) {
                    editor.commit();
                }

                Unit unit = Unit.INSTANCE;
                return true;
            } else {
                return false;
            }
        }
    }
}
