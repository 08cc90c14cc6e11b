/*
 * Checks Language lookup over the configured languages, which are en and ja, after TestContext is
 * set up. It checks the default fallback for unknown or blank codes, and how the display, default
 * and format names are built. It also checks that CategoryType and StatusType give their names in
 * each language and can be found by code, by name or by display value.
 */
package org.elteren.service.entity.type;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.elteren.service.TestContext;
import org.junit.BeforeClass;
import org.junit.Test;

public class LanguageTest {

    @BeforeClass
    public static void setUp() {
        TestContext.get();
    }

    @Test
    public void resolvesConfiguredLanguagesAndFallsBackToDefault() {
        Language en = Language.getDefault();
        assertEquals("en", en.getCode());
        assertEquals("English", en.getFormatName());
        Language ja = Language.getLanguage("ja");
        assertEquals("日本語", ja.getDisplayName());
        assertEquals("Japanese", ja.getDefaultName());
        // The format name is the display name, a tab, a space and the default name in brackets;
        // for en the assertion above expects plain "English".
        assertEquals("日本語\t [Japanese]", ja.getFormatName());
        // An unconfigured code and a blank code both fall back to the default language instead of
        // giving null.
        assertEquals(en, Language.getLanguage("fr"));
        assertEquals(en, Language.getLanguage(" "));
        assertTrue(Language.hasLanguage("ja"));
        // hasLanguage does not fall back, so it tells the cases apart that getLanguage hides.
        assertFalse(Language.hasLanguage("fr"));

        List<String> codes = new ArrayList<String>();
        for (Language language : Language.getLanguageList()) {
            codes.add(language.getCode());
        }
        // Sorted so that the check does not depend on the list's order.
        Collections.sort(codes);
        // Exactly the two configured languages.
        assertEquals(Arrays.asList("en", "ja"), codes);
    }

    @Test
    public void namesCategoriesAndStatusesInEachLanguage() {
        Language en = Language.getLanguage("en");
        Language ja = Language.getLanguage("ja");
        assertEquals("Grant", CategoryType.GRANT.getDisplayNameInLang(en));
        assertEquals("データ", CategoryType.DATA.getDisplayNameInLang(ja));
        assertEquals("Under Development", StatusType.UNDER_DEVELOPMENT.getDisplayNameInLang(en));
        assertEquals("協力者募集中", StatusType.LOOKING_FOR_COLLABORATORS.getDisplayNameInLang(ja));

        // Found by code, here written in lower case.
        assertEquals(CategoryType.DATA, CategoryType.getCategory("category_0002"));
        assertEquals(CategoryType.APP, CategoryType.getCategoryByName("app"));
        // getValue matches a display name, here the Japanese one.
        assertEquals(CategoryType.ISSUE, CategoryType.getValue("課題"));
        // An unknown code gives null, not a default.
        assertNull(CategoryType.getCategory("CATEGORY_9999"));
        assertEquals(StatusType.UNDER_PLANNING, StatusType.getStatus("status_0001"));
        assertEquals(StatusType.WANT_TO_START_BUSINESS, StatusType.getStatusByName("want_to_start_business"));
        // "under development" matches the English display name "Under Development" despite the
        // different case.
        assertEquals(StatusType.UNDER_DEVELOPMENT, StatusType.getValue("under development"));
        // An unmatched value gives null.
        assertNull(StatusType.getValue("done"));
    }
}
