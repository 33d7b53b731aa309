package com.huawei.android.tips.category.repository;

import android.app.Activity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.huawei.android.tips.base.utils.CollectionUtils;
import com.huawei.android.tips.category.entity.CategoryEntity;
import com.huawei.android.tips.comment.CommentManager;
import com.huawei.android.tips.comment.model.Praise;
import com.huawei.android.tips.common.data.dao.DaoFactory;
import com.huawei.android.tips.common.data.dao.GroupCardDao;
import com.huawei.android.tips.common.data.entity.CardEntity;
import com.huawei.android.tips.common.data.entity.GroupEntity;
import com.huawei.android.tips.common.model.CardGroupModel;
import com.huawei.android.tips.common.router.RouteBuilder;
import com.huawei.android.tips.data.bean.AppExperienceInfo;
import com.huawei.android.tips.data.bean.CardInfo;
import com.huawei.android.tips.data.bean.TipComment;
import com.huawei.android.tips.utils.LogUtils;
import com.huawei.android.tips.utils.UiUtils;

import java.util.List;

/**
 * The older function page's categories, read from the card store that the main program fills
 * (groups and their cards).
 */
public final class CategoryRepository {
    private CategoryRepository() {
    }

    /**
     * All stored categories in the store's order (highest weight first), each with its number of
     * stored cards. A new list on every call.
     */
    public static List<CategoryEntity> getCategories() {
        GroupCardDao dao = DaoFactory.getInstance().getGroupCardDao();
        List<CategoryEntity> categories = CollectionUtils.newArrayList();
        for (GroupEntity group : dao.getGroups()) {
            if (group != null) {
                int cards = dao.getCards(group.getGroupNum()).map(List::size).orElse(0);
                categories.add(new CategoryEntity(group, cards));
            }
        }
        return categories;
    }

    /**
     * The stored cards of a category; empty when there are none.
     */
    public static List<CardEntity> getCardsByCategory(String categoryId) {
        return DaoFactory.getInstance().getGroupCardDao().getCards(categoryId)
                .orElseGet(CollectionUtils::newArrayList);
    }

    /**
     * Opens the category's card page (the detail page with the group, as the main home page opens
     * a group) and clears the category's new-card count in the store. Nothing happens when the
     * group is no longer stored.
     */
    public static void openCategory(Activity activity, CategoryEntity category) {
        if (activity == null || category == null) {
            return;
        }
        DaoFactory.getInstance().getGroupCardDao().getGroup(category.getCategoryId()).ifPresent(group -> {
            CardGroupModel model = new CardGroupModel(group);
            if (group.getNewCardNum() != 0) {
                group.setNewCardNum(0);
                group.update();
            }
            RouteBuilder.Builder jumpBundle = RouteBuilder.builder();
            jumpBundle.putObject("group", model);
            jumpBundle.setType("12");
            ARouter.getInstance().build("/detail/activity/detail")
                    .withObject("jumpBundle", jumpBundle.build())
                    .navigation(activity);
        });
    }

    /**
     * The stored cards of a function number (a card link of a page); empty when there is none.
     */
    public static List<CardInfo> getCards(String funNum) {
        List<CardInfo> cards = CollectionUtils.newArrayList();
        DaoFactory.getInstance().getGroupCardDao().getCard(funNum)
                .ifPresent(card -> cards.add(new CardInfo(card)));
        return cards;
    }

    // ---- The older card page (TipsDetailFragment): cards by id, the user's comment, praise and
    // the app to try a card's feature in. Comments and praises are kept by CommentManager. ----

    /**
     * The stored card of a card id, null when there is none.
     */
    public static CardInfo queryCardByCid(String cardId) {
        if (cardId == null) {
            return null;
        }
        return DaoFactory.getInstance().getGroupCardDao().getCards().orElseGet(CollectionUtils::newArrayList)
                .stream().filter(card -> cardId.equals(card.getCardId())).findFirst()
                .map(CardInfo::new).orElse(null);
    }

    /**
     * The stored card of a function number (feature id), null when there is none.
     */
    public static CardInfo queryCardByFeatureId(String featureId) {
        return getCards(featureId).stream().findFirst().orElse(null);
    }

    /**
     * Saves a changed card (its read state).
     */
    public static void updateCard(CardInfo card) {
        if (card == null) {
            return;
        }
        try {
            card.getEntity().update();
        } catch (RuntimeException e) {
            LogUtils.e("CategoryRepository", "card not updated");
        }
    }

    /**
     * The user's last comment of a card, null when there is none.
     */
    public static TipComment queryComment(
            CardInfo card) {
        if (card == null) {
            return null;
        }
        return CommentManager.getInstance().queryComment("card", card.getFeatureId())
                .map(comment -> new TipComment(card.getCid(), comment.getComment()))
                .orElse(null);
    }

    /**
     * Whether the user praised the card.
     */
    public static boolean isPraised(CardInfo card) {
        return card != null && CommentManager.getInstance()
                .queryPraise("card", card.getFeatureId(), UiUtils.getLanguage(),
                        card.getCid())
                .map(praise -> Integer.valueOf(1).equals(praise.getStatus())).orElse(false);
    }

    /**
     * Records the user's praise of the card.
     */
    public static void clickPraise(CardInfo card) {
        updatePraise(card, 1);
    }

    /**
     * Withdraws the user's praise of the card.
     */
    public static void cancelPraise(CardInfo card) {
        updatePraise(card, 0);
    }

    private static void updatePraise(CardInfo card, int status) {
        if (card == null) {
            return;
        }
        Praise praise = new Praise();
        praise.setResourceType("card");
        praise.setFunNum(card.getFeatureId());
        praise.setLang(UiUtils.getLanguage());
        praise.setStatus(status);
        CommentManager.getInstance().updatePraise(praise, false);
    }

    /**
     * The app a card's feature can be tried in: the card's app when it names a package, else null.
     */
    public static AppExperienceInfo queryExperience(String cardId) {
        CardInfo card = queryCardByCid(cardId);
        String appName = card == null ? null : card.getEntity().getAppName();
        if (appName == null || !appName.contains(".")) {
            return null;
        }
        return new AppExperienceInfo(appName, "");
    }

    /**
     * "1" when the app of the experience is installed and can be opened, else "0".
     */
    public static String getExperienceState(AppExperienceInfo experience) {
        if (experience == null) {
            return "0";
        }
        android.content.Context context = UiUtils.getContext();
        return context.getPackageManager().getLaunchIntentForPackage(experience.getAppId()) == null ? "0" : "1";
    }
}
