/*
 * Presents a two-level expandable list. Each header is one string from letterGroups, and the rows
 * under it pair a letter or letter combination with its Latin text from letterMappings.
 * attachBaseContext applies the saved language before the activity is set up. onCreate then turns
 * both arrays into the list-of-maps form that SimpleExpandableListAdapter binds to the group and
 * child row layouts.
 */
package lk.bhasha.helakuru.lite.help;

import android.app.ExpandableListActivity;
import android.content.Context;
import android.os.Bundle;
import android.widget.SimpleExpandableListAdapter;

import util.prefs.PrefsHelper;

import app.preferences.Language;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lk.bhasha.helakuru.lite.R;

public class IndexActivity extends ExpandableListActivity {

    /**
     * Each string is one whole header. Its position must match the row of letterMappings with the
     * same index, because group i is shown above the children built from mapping row i.
     */
    public final String[] letterGroups =
            {"\u0d85, \u0d86, \u0d87,\u00a0\u0d88, \u0d89, \u0d8a, \u0d8b,\u00a0\u0d8c,\u00a0\u0d8d,\u00a0\u0d8e, \u0d91, \u0d92,\u00a0\u0d93,\u00a0\u0d94, \u0d95,\u00a0\u0d96",
                    "\u0d9a, \u0d9c, \u0da0, \u0da2, \u0da7, \u0da9, \u0dad, \u0daf, \u0db1, \u0dab, \u0db4, \u0db6, \u0db8, \u0dba, \u0dbb,\u00a0\u0dbd, \u0dc5, \u0dc0, \u0dc3, \u0dc1, \u0dc2,\u00a0\u0dc4,\u00a0\u0dc6",
                    "\u0d9b, \u0d9d,\u00a0\u0da1,\u00a0\u0da3, \u0da8, \u0daa,\u00a0\u0dae, \u0db0,\u00a0\u0db5,\u00a0\u0db7",
                    "\u0d9f, \u0da6, \u0dac, \u0db3, \u0da5, \u0da4, \u0db9, \u0dc5\u0dd4",
                    "\u0d9a, \u0d9a\u0dcf, \u0d9a\u0dd0, \u0d9a\u0dd1, \u0d9a\u0dd2, \u0d9a\u0dd3, \u0d9a\u0dd4, \u0d9a\u0dd6,\u00a0\u0d9a\u0dd8, \u0d9a\u0df2, \u0d9a\u0dd9, \u0d9a\u0dda, \u0d9a\u0ddb, \u0d9a\u0ddc, \u0d9a\u0ddd, \u0d9a\u0dde, \u0d9a\u0d83, \u0d9a\u0d82,\u00a0\u0d9a\u0d9e, \u0d9a\u0dca\u200d\u0dba,\u00a0\u0d9a\u0dca\u200d\u0dbb \u0d86\u0d9a\u0dcf\u0dbb\u0dba\u0dda..."};
    /**
     * Each row is a flat list of pairs: an even position holds the letter shown, and the next odd
     * position holds its Latin text, where a comma separates alternatives. A row must have even
     * length, since onCreate reads j + 1 for every even j.
     */
    public final String[][] letterMappings = {
            {"\u0d85", "a", "\u0d86", "aa", "\u0d87", "A", "\u0d88", "Aa, AA", "\u0d89", "i",
                    "\u0d8a", "ii", "\u0d8b", "u", "\u0d8c", "uu", "\u0d8d", "R", "\u0d8e", "Ru", "\u0d91", "e", "\u0d92", "ee",
                    "\u0d93", "ai", "\u0d94", "o", "\u0d95", "oo", "\u0d96", "au, ou"},
            {"\u0d9a", "ka", "\u0d9c", "ga", "\u0da0", "cha", "\u0da2", "ja", "\u0da7", "ta", "\u0da9", "da", "\u0dad",
                    "tha", "\u0daf", "dha", "\u0db1", "na", "\u0dab", "Na", "\u0db4", "pa", "\u0db6", "ba", "\u0db8", "ma",
                    "\u0dba", "ya", "\u0dbb", "ra", "\u0dbd", "la", "\u0dc5", "La", "\u0dc0", "wa, va", "\u0dc3", "sa",
                    "\u0dc1", "sha", "\u0dc2", "Sa, Sha", "\u0dc4", "ha", "\u0dc6", "fa"},
            {"\u0d9b", "kha", "\u0d9d", "gha", "\u0da1", "chha", "\u0da3", "Ja", "\u0da8", "Ta", "\u0daa", "Da",
                    "\u0dae", "thha", "\u0db0", "dhha", "\u0db5", "pha", "\u0db7", "bha"},
            {"\u0d9f", "zga", "\u0da6", "zja", "\u0dac", "zda", "\u0db3", "zdha", "\u0da4", "zka", "\u0da5", "zha",
                    "\u0db9", "Ba", "\u0dc5\u0dd4", "Lu"},
            {"\u0d9a", "ka", "\u0d9a\u0dcf", "kaa", "\u0d9a\u0dd0", "kA", "\u0d9a\u0dd1", "kAa, kAA", "\u0d9a\u0dd2",
                    "ki", "\u0d9a\u0dd3", "kii", "\u0d9a\u0dd4", "ku", "\u0d9a\u0dd6", "kuu", "\u0d9a\u0dd8", "kru",
                    "\u0d9a\u0df2", "kruu", "\u0d9a\u0dd9", "ke", "\u0d9a\u0dda", "kee", "\u0d9a\u0ddb", "kai", "\u0d9a\u0ddc",
                    "ko", "\u0d9a\u0ddd", "koo", "\u0d9a\u0dde", "kau", "\u0d9a\u0d83", "kaH", "\u0d9a\u0d82", "kax, kazn",
                    "\u0d9a\u0d9e", "kaX", "\u0d9a\u0dca\u200d\u0dba", "kya", "\u0d9a\u0dca\u200d\u0dbb", "kra"}};

    @Override
    public void attachBaseContext(Context newBase) {
        // Language.valueOf throws IllegalArgumentException if the stored value is not the name of
        // an enum constant. setLocale runs on newBase before super.attachBaseContext, so the
        // context the activity is attached to is the one the locale was applied to.
        Language language = Language.valueOf(PrefsHelper.getLanguage(newBase));
        PrefsHelper.setLocale(newBase, language);
        super.attachBaseContext(newBase);
    }

    /**
     * On activity created
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index);

        List<Map<String, String>> groupData = new ArrayList<Map<String, String>>();
        for (String group : letterGroups) {
            // The map is added to the list before its key is put. The list holds the same map
            // object, so the later put is still seen.
            Map<String, String> curGroupMap = new HashMap<>();
            groupData.add(curGroupMap);
            curGroupMap.put("groupName", group);
        }

        String groupFrom[] = new String[]{"groupName"};
        int groupTo[] = new int[]{R.id.groupletters};

        // Builds one child list per mapping row, two entries at a time. For row 0, j = 0 gives a
        // map with the first letter and method "a", j = 2 gives the next letter with "aa", and so
        // on to the end of the row.
        List<List<Map<String, String>>> childData = new ArrayList<List<Map<String, String>>>();
        for (int i = 0; i < letterMappings.length; i++) {
            List<Map<String, String>> children = new ArrayList<Map<String, String>>();
            for (int j = 0; j < letterMappings[i].length; j += 2) {
                Map<String, String> curChildMap = new HashMap<>();
                children.add(curChildMap);
                curChildMap.put("letter", letterMappings[i][j]);
                curChildMap.put("method", letterMappings[i][j + 1]);
            }
            childData.add(children);
        }

        // Keys map to view ids by position: "letter" fills R.id.letter and "method" fills
        // R.id.method in component_child_row, just as "groupName" fills R.id.groupletters in the
        // group row.
        String childFrom[] = new String[]{"letter", "method"};
        int childTo[] = new int[]{R.id.letter, R.id.method};

        SimpleExpandableListAdapter adapter = new SimpleExpandableListAdapter(
                this, groupData, R.layout.component_group_row, groupFrom, groupTo, childData,
                R.layout.component_child_row, childFrom, childTo);

        setListAdapter(adapter);
    }

}
