/*
 * Answers a search from the local database. Each card, banner and subject whose title contains the
 * keyword is collected in that order, then duplicates are dropped and the requested page is cut
 * out.
 */
package com.huawei.android.tips.search;

import android.text.TextUtils;

import com.huawei.android.tips.common.data.dao.DaoFactory;
import com.huawei.android.tips.common.data.entity.BannerEntity;
import com.huawei.android.tips.common.data.entity.CardEntity;
import com.huawei.android.tips.common.data.entity.SubjectEntity;
import com.huawei.android.tips.common.utils.LanguageMapUtils;
import com.huawei.android.tips.search.bean.SearchResultItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

/**
 * Searches the content stored in the app's database (what SearchContentDownloader brought in):
 * cards, banners and subjects whose title contains the keyword, ignoring case.
 */
final class LegacySearchSource implements SearchSource {
    @Override
    public List<SearchResultItem> search(String keyword, int offset, int size) {
        if (TextUtils.isEmpty(keyword)) {
            return Collections.emptyList();
        }
        // Both sides are lowercased with Locale.ROOT, so matching does not change with the
        // device's language.
        String word = keyword.toLowerCase(Locale.ROOT);
        DaoFactory daoFactory = DaoFactory.getInstance();
        List<SearchResultItem> found = new ArrayList<>();
        for (CardEntity card : daoFactory.getGroupCardDao().getCards().orElse(Collections.emptyList())) {
            addIfMatches(found, word, "card", card.getFunNum(), card.getTitle(), card.getCdnUrl());
        }
        for (BannerEntity banner : daoFactory.getBannersDao().getAllBanners().orElse(Collections.emptyList())) {
            // Banners are reported with the type card and their target URL.
            addIfMatches(found, word, "card", banner.getFunNum(), banner.getTitle(), banner.getTargetUrl());
        }
        List<SubjectEntity> subjects = daoFactory.getSubjectDao()
                .getSubjects(LanguageMapUtils.getDocLang()).orElse(Collections.emptyList());
        for (SubjectEntity subject : subjects) {
            addIfMatches(found, word, "subject", subject.getFunNum(), subject.getTitle(), subject.getTargetUrl());
        }
        // distinct runs before paging, so offsets count unique items. For example, 30 matches with
        // 5 equal to earlier ones leave 25, and offset 20 with size 20 gives the last 5. A
        // negative offset or size makes skip or limit throw.
        return found.stream().distinct().skip(offset).limit(size).collect(Collectors.toList());
    }

    private static void addIfMatches(List<SearchResultItem> found, String word, String type, String funNum,
            String title, String url) {
        // An entry with a null title never matches.
        if (title == null || !title.toLowerCase(Locale.ROOT).contains(word)) {
            return;
        }
        found.add(SearchResultItem.of(type, funNum, title, url));
    }
}
