/*
 * Checks that saved search words come back newest first and deduplicated, with blank input ignored
 * and the oldest words dropped past the cap.
 */
package com.huawei.android.tips.search;

import static org.junit.Assert.assertEquals;

import com.huawei.android.tips.search.repository.SearchRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchHistoryTest {
    @Test
    public void historyIsDeduplicatedNewestFirstAndCapped() {
        SearchRepository repository = new SearchRepository();
        for (int i = 1; i <= 12; i++) {
            repository.addSearchHistory("word" + i);
        }
        // The padded " word5 " must match the stored word5 once trimmed, so it moves to the front
        // instead of adding an entry.
        repository.addSearchHistory(" word5 ");
        repository.addSearchHistory("   ");

        List<String> history = repository.getSearchHistory();
        assertEquals(SearchRepository.MAX_HISTORY_SIZE, history.size());
        // Trace: twelve adds leave word12 down to word3, since word2 and word1 fall off; word5
        // then moves to the front. This list has ten entries, so both asserts pass only when
        // MAX_HISTORY_SIZE is 10.
        assertEquals(Arrays.asList("word5", "word12", "word11", "word10", "word9", "word8", "word7", "word6",
                "word4", "word3"), history);
    }
}
