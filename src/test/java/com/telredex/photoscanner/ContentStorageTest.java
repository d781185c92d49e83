/*
 * Checks ContentStorage's static, saved state through its public calls. Each test reads the state
 * it starts from: no item counted yet, the estimate and birthday flags unset, sex true and an
 * empty stat list. The tests cover the first-start flag, the walk through the content and its
 * wrap, random picks that are counted and saved, flags that keep what was saved, and a stored stat
 * list that is ignored when its size differs.
 */
package com.telredex.photoscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.telredex.photoscanner.model.Item;
import com.telredex.photoscanner.model.StatModel;
import com.telredex.photoscanner.model.store.ContentStorage;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class ContentStorageTest extends AppTestBase {

    @Test
    public void firstStartFlagIsTrueOnce() {
        // The preferences are cleared and committed at once so that no first-start mark is left.
        // The first call must then report true and mark the start, so the second call reports
        // false.
        ContentStorage.getPrefs().edit().clear().commit();
        assertTrue(ContentStorage.isFirstStart());
        assertFalse(ContentStorage.isFirstStart());
    }

    @Test
    public void nextItemWalksInOrderAndWraps() {
        List<Item> content = ContentStorage.getContent();
        // The content holds 20 items, and getNextItem hands out the list's own instances in list
        // order.
        for (int i = 0; i < 20; i++) {
            assertSame(content.get(i), ContentStorage.getNextItem());
        }
        // The 21st call wraps to index 0. That item has now been handed out twice, so its times is
        // 2 and getLastItem reports index 0.
        assertSame(content.get(0), ContentStorage.getNextItem());
        assertEquals(2, content.get(0).getTimes());
        assertEquals(0, ContentStorage.getLastItem());
    }

    @Test
    public void randomItemIsCountedAndSaved() {
        Item item = ContentStorage.getRandomItem(ScannerApp.getAppContext());
        assertEquals(1, item.getTimes());
        // The sum over all loaded items is 1, which shows the pick was saved and that no other
        // item was counted.
        assertEquals(1, ContentStorage.loadScannerItems().stream().mapToInt(Item::getTimes).sum());
    }

    @Test(expected = IllegalStateException.class)
    public void emptyContentHandsOutNothing() {
        // With an empty list the test expects IllegalStateException, not an index error or null.
        ContentStorage.getContent().clear();
        ContentStorage.getNextItem();
    }

    @Test
    public void flagsBirthdayAndSexKeepWhatWasSaved() {
        assertFalse(ContentStorage.isEstimated());
        assertFalse(ContentStorage.isBirthdayExist());
        assertTrue(ContentStorage.loadSex());
        ContentStorage.setIsEstimated(true);
        ContentStorage.saveBirthday(123456789L);
        ContentStorage.saveSex(false);
        assertTrue(ContentStorage.isEstimated());
        assertEquals(123456789L, ContentStorage.loadBirthday());
        assertFalse(ContentStorage.loadSex());
    }

    @Test
    public void statListIsTheTemplateUnlessStoredSizeMatches() {
        // The template list is empty here.
        assertEquals(0, ContentStorage.loadStatList().size());
        ArrayList<StatModel> stored = new ArrayList<>();
        stored.add(new StatModel());
        stored.get(0).isUnlocked = true;
        ContentStorage.saveStatList(stored);
        assertTrue(ContentStorage.isStatExist());
        // A stored list of size 1 does not match the template's size 0, so loading still gives the
        // template, even though isStatExist is true.
        assertEquals(0, ContentStorage.loadStatList().size());
    }
}
