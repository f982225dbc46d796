/*
 * Routes bind and pack requests to static per-type helpers by testing the target's runtime type
 * against a fixed list of 34 reader types, 32 in the activity package and 2 in the service
 * package. Each two-argument method walks the same list in the same order. On the first match it
 * casts the target and passes it, with the Bundle or Intent unchanged, to that type's helper,
 * whose name is the type name plus AutoBundle. The one-argument bind has an empty body, and the
 * class keeps no fields, so the single instance held by AutoBundle carries no state between calls.
 */
package com.zalnevex.autobundle;

/**
 * Final, so the dispatch table cannot be replaced through a subclass. Each method returns normally
 * for a target that matches no entry, including null, because instanceof is false for null.
 */
public final class AutoBundleBindingDispatcher {
  /**
   * Empty body: a call here, such as one from AutoBundle.bind(Object), changes nothing on the
   * target and cannot throw, whatever the target is.
   */
  public void bind(Object target) {
  }

  /**
   * Calls the matching helper's bind overload that takes a Bundle; the Bundle type of arguments
   * fixes that overload at compile time, so this chain never reaches a helper's Intent form. Tests
   * run top down and stop at the first match, so at most one helper runs per call. Neither
   * parameter is null-checked: a null target falls through every test, while a null Bundle is
   * passed to whichever helper matches.
   */
  public void bind(Object target, android.os.Bundle arguments) {
    if(target instanceof com.ralnelin.reader.activity.AccountManagerActivity) {
      // First of 34 checks, so an AccountManagerActivity target costs one instanceof test. The
      // cast cannot fail because the test just above has succeeded on the same reference.
      com.ralnelin.reader.activity.AccountManagerActivityAutoBundle.bind((com.ralnelin.reader.activity.AccountManagerActivity)target, arguments);
    } else if(target instanceof com.ralnelin.reader.activity.AuthorApplySignActivity) {
      // Reached only after the AccountManagerActivity test fails. If a listed type ever extends
      // another listed type, the subclass must sit above its parent, or the parent's helper would
      // run in its place.
      com.ralnelin.reader.activity.AuthorApplySignActivityAutoBundle.bind((com.ralnelin.reader.activity.AuthorApplySignActivity)target, arguments);
    } else if(target instanceof com.ralnelin.reader.activity.AuthorDraftMenuActivity) {
      com.ralnelin.reader.activity.AuthorDraftMenuActivityAutoBundle.bind((com.ralnelin.reader.activity.AuthorDraftMenuActivity)target, arguments);
    } else if(target instanceof com.ralnelin.reader.activity.AuthorEditBookActivity) {
      com.ralnelin.reader.activity.AuthorEditBookActivityAutoBundle.bind((com.ralnelin.reader.activity.AuthorEditBookActivity)target, arguments);
    } else if(target instanceof com.ralnelin.reader.activity.AuthorMenuActivity) {
      // The Author entries are in alphabetical order. A new target type added here belongs at the
      // same position in the Intent and pack chains too, or it could be bound from one source but
      // not from the other.
      com.ralnelin.reader.activity.AuthorMenuActivityAutoBundle.bind((com.ralnelin.reader.activity.AuthorMenuActivity)target, arguments);
    } else if(target instanceof com.ralnelin.reader.activity.AuthorMoneyActivity) {
      com.ralnelin.reader.activity.AuthorMoneyActivityAutoBundle.bind((com.ralnelin.reader.activity.AuthorMoneyActivity)target, arguments);
    } else if(target instanceof com.ralnelin.reader.activity.AuthorWorksManagerActivity) {
      com.ralnelin.reader.activity.AuthorWorksManagerActivityAutoBundle.bind((com.ralnelin.reader.activity.AuthorWorksManagerActivity)target, arguments);
    } else if(target instanceof com.ralnelin.reader.activity.AuthorWriteActivity) {
      // Eighth check and the last of the Author entries.
      com.ralnelin.reader.activity.AuthorWriteActivityAutoBundle.bind((com.ralnelin.reader.activity.AuthorWriteActivity)target, arguments);
    } else if(target instanceof com.ralnelin.reader.activity.BookCategoryListActivity) {
      com.ralnelin.reader.activity.BookCategoryListActivityAutoBundle.bind((com.ralnelin.reader.activity.BookCategoryListActivity)target, arguments);
    } else if(target instanceof com.ralnelin.reader.activity.BookMenuActivity) {
      com.ralnelin.reader.activity.BookMenuActivityAutoBundle.bind((com.ralnelin.reader.activity.BookMenuActivity)target, arguments);
    } else if(target instanceof com.ralnelin.reader.activity.BookRankListActivity) {
      com.ralnelin.reader.activity.BookRankListActivityAutoBundle.bind((com.ralnelin.reader.activity.BookRankListActivity)target, arguments);
    } else if(target instanceof com.ralnelin.reader.activity.BookReadActivity) {
      // Worked example: a BookReadActivity target fails the eleven tests above and matches on the
      // twelfth, and its helper receives the same Bundle reference the caller passed in.
      com.ralnelin.reader.activity.BookReadActivityAutoBundle.bind((com.ralnelin.reader.activity.BookReadActivity)target, arguments);
    } else if(target instanceof com.ralnelin.reader.activity.BookSearchStoreActivity) {
      com.ralnelin.reader.activity.BookSearchStoreActivityAutoBundle.bind((com.ralnelin.reader.activity.BookSearchStoreActivity)target, arguments);
    } else if(target instanceof com.ralnelin.reader.activity.CollectionFeaturedFloatActivity) {
      com.ralnelin.reader.activity.CollectionFeaturedFloatActivityAutoBundle.bind((com.ralnelin.reader.activity.CollectionFeaturedFloatActivity)target, arguments);
    } else if(target instanceof com.ralnelin.reader.activity.CommunityCommentDetailActivity) {
      com.ralnelin.reader.activity.CommunityCommentDetailActivityAutoBundle.bind((com.ralnelin.reader.activity.CommunityCommentDetailActivity)target, arguments);
    } else if(target instanceof com.ralnelin.reader.activity.CommunityDetailActivity) {
      com.ralnelin.reader.activity.CommunityDetailActivityAutoBundle.bind((com.ralnelin.reader.activity.CommunityDetailActivity)target, arguments);
    } else if(target instanceof com.ralnelin.reader.activity.CreateWorks2Activity) {
      com.ralnelin.reader.activity.CreateWorks2ActivityAutoBundle.bind((com.ralnelin.reader.activity.CreateWorks2Activity)target, arguments);
    } else if(target instanceof com.ralnelin.reader.activity.CreateWorks3Activity) {
      com.ralnelin.reader.activity.CreateWorks3ActivityAutoBundle.bind((com.ralnelin.reader.activity.CreateWorks3Activity)target, arguments);
    } else if(target instanceof com.ralnelin.reader.activity.FinishReadingActivity) {
      com.ralnelin.reader.activity.FinishReadingActivityAutoBundle.bind((com.ralnelin.reader.activity.FinishReadingActivity)target, arguments);
    } else if(target instanceof com.ralnelin.reader.activity.MemberZoneActivity) {
      com.ralnelin.reader.activity.MemberZoneActivityAutoBundle.bind((com.ralnelin.reader.activity.MemberZoneActivity)target, arguments);
    } else if(target instanceof com.ralnelin.reader.activity.MenuCommentListActivity) {
      // Any exception a helper throws, here or in any other branch, leaves this method unchanged;
      // AutoBundle is the layer that wraps it.
      com.ralnelin.reader.activity.MenuCommentListActivityAutoBundle.bind((com.ralnelin.reader.activity.MenuCommentListActivity)target, arguments);
    } else if(target instanceof com.ralnelin.reader.activity.MessageManagerActivity) {
      com.ralnelin.reader.activity.MessageManagerActivityAutoBundle.bind((com.ralnelin.reader.activity.MessageManagerActivity)target, arguments);
    } else if(target instanceof com.ralnelin.reader.activity.MyAccountActivity) {
      com.ralnelin.reader.activity.MyAccountActivityAutoBundle.bind((com.ralnelin.reader.activity.MyAccountActivity)target, arguments);
    } else if(target instanceof com.ralnelin.reader.activity.OrderActivity) {
      com.ralnelin.reader.activity.OrderActivityAutoBundle.bind((com.ralnelin.reader.activity.OrderActivity)target, arguments);
    } else if(target instanceof com.ralnelin.reader.activity.RankListActivity) {
      // RankListActivity is a separate entry from BookRankListActivity, tested 14 places later,
      // and each routes to its own helper.
      com.ralnelin.reader.activity.RankListActivityAutoBundle.bind((com.ralnelin.reader.activity.RankListActivity)target, arguments);
    } else if(target instanceof com.ralnelin.reader.activity.RecommendTicketActivity) {
      com.ralnelin.reader.activity.RecommendTicketActivityAutoBundle.bind((com.ralnelin.reader.activity.RecommendTicketActivity)target, arguments);
    } else if(target instanceof com.ralnelin.reader.activity.RewardActivity) {
      // A RewardActivity target fails 26 tests before matching here on the 27th.
      com.ralnelin.reader.activity.RewardActivityAutoBundle.bind((com.ralnelin.reader.activity.RewardActivity)target, arguments);
    } else if(target instanceof com.ralnelin.reader.activity.SearchResultActivity) {
      com.ralnelin.reader.activity.SearchResultActivityAutoBundle.bind((com.ralnelin.reader.activity.SearchResultActivity)target, arguments);
    } else if(target instanceof com.ralnelin.reader.activity.TaDetailActivity) {
      // TaDetailActivity is matched by its listed type and routed to TaDetailActivityAutoBundle,
      // the same name-plus-suffix pattern every entry follows.
      com.ralnelin.reader.activity.TaDetailActivityAutoBundle.bind((com.ralnelin.reader.activity.TaDetailActivity)target, arguments);
    } else if(target instanceof com.ralnelin.reader.activity.WebViewActivity) {
      com.ralnelin.reader.activity.WebViewActivityAutoBundle.bind((com.ralnelin.reader.activity.WebViewActivity)target, arguments);
    } else if(target instanceof com.ralnelin.reader.activity.WriteCommentActivity) {
      com.ralnelin.reader.activity.WriteCommentActivityAutoBundle.bind((com.ralnelin.reader.activity.WriteCommentActivity)target, arguments);
    } else if(target instanceof com.ralnelin.reader.activity.WriteTopic) {
      // WriteTopic lacks the Activity suffix that the other activity-package entries carry, yet
      // its helper still follows the pattern of type name plus AutoBundle.
      com.ralnelin.reader.activity.WriteTopicAutoBundle.bind((com.ralnelin.reader.activity.WriteTopic)target, arguments);
    } else if(target instanceof com.ralnelin.reader.service.BatchOrderDownService) {
      // First of the two service-package entries, tested only after all 32 activity-package types
      // have failed.
      com.ralnelin.reader.service.BatchOrderDownServiceAutoBundle.bind((com.ralnelin.reader.service.BatchOrderDownService)target, arguments);
    } else if(target instanceof com.ralnelin.reader.service.DownloadFontService) {
      // Last check: a DownloadFontService target gets here after 33 failed tests. With no final
      // else, a target of any unlisted type, or null, fails all 34 tests and the method returns
      // without calling a helper or signalling anything.
      com.ralnelin.reader.service.DownloadFontServiceAutoBundle.bind((com.ralnelin.reader.service.DownloadFontService)target, arguments);
    }
  }

  /**
   * Same 34-entry table as the Bundle form, but each helper gets the Intent, which selects the
   * helper's Intent overload at compile time. AutoBundle.bind(Activity) lands here with the
   * activity's launch intent. The Intent is forwarded as given; whether a helper reads its extras
   * or accepts null is up to that helper.
   */
  public void bind(Object target, android.content.Intent arguments) {
    if(target instanceof com.ralnelin.reader.activity.AccountManagerActivity) {
      // One test for an AccountManagerActivity bound through AutoBundle.bind(Activity); the cast
      // follows a successful instanceof and so cannot throw.
      com.ralnelin.reader.activity.AccountManagerActivityAutoBundle.bind((com.ralnelin.reader.activity.AccountManagerActivity)target, arguments);
    } else if(target instanceof com.ralnelin.reader.activity.AuthorApplySignActivity) {
      com.ralnelin.reader.activity.AuthorApplySignActivityAutoBundle.bind((com.ralnelin.reader.activity.AuthorApplySignActivity)target, arguments);
    } else if(target instanceof com.ralnelin.reader.activity.AuthorDraftMenuActivity) {
      com.ralnelin.reader.activity.AuthorDraftMenuActivityAutoBundle.bind((com.ralnelin.reader.activity.AuthorDraftMenuActivity)target, arguments);
    } else if(target instanceof com.ralnelin.reader.activity.AuthorEditBookActivity) {
      com.ralnelin.reader.activity.AuthorEditBookActivityAutoBundle.bind((com.ralnelin.reader.activity.AuthorEditBookActivity)target, arguments);
    } else if(target instanceof com.ralnelin.reader.activity.AuthorMenuActivity) {
      // Fifth entry. The order and the set of entries here must stay the same as in the Bundle and
      // pack chains, so a type that one entry point handles is handled by the others.
      com.ralnelin.reader.activity.AuthorMenuActivityAutoBundle.bind((com.ralnelin.reader.activity.AuthorMenuActivity)target, arguments);
    } else if(target instanceof com.ralnelin.reader.activity.AuthorMoneyActivity) {
      com.ralnelin.reader.activity.AuthorMoneyActivityAutoBundle.bind((com.ralnelin.reader.activity.AuthorMoneyActivity)target, arguments);
    } else if(target instanceof com.ralnelin.reader.activity.AuthorWorksManagerActivity) {
      com.ralnelin.reader.activity.AuthorWorksManagerActivityAutoBundle.bind((com.ralnelin.reader.activity.AuthorWorksManagerActivity)target, arguments);
    } else if(target instanceof com.ralnelin.reader.activity.AuthorWriteActivity) {
      com.ralnelin.reader.activity.AuthorWriteActivityAutoBundle.bind((com.ralnelin.reader.activity.AuthorWriteActivity)target, arguments);
    } else if(target instanceof com.ralnelin.reader.activity.BookCategoryListActivity) {
      com.ralnelin.reader.activity.BookCategoryListActivityAutoBundle.bind((com.ralnelin.reader.activity.BookCategoryListActivity)target, arguments);
    } else if(target instanceof com.ralnelin.reader.activity.BookMenuActivity) {
      com.ralnelin.reader.activity.BookMenuActivityAutoBundle.bind((com.ralnelin.reader.activity.BookMenuActivity)target, arguments);
    } else if(target instanceof com.ralnelin.reader.activity.BookRankListActivity) {
      com.ralnelin.reader.activity.BookRankListActivityAutoBundle.bind((com.ralnelin.reader.activity.BookRankListActivity)target, arguments);
    } else if(target instanceof com.ralnelin.reader.activity.BookReadActivity) {
      // If a BookReadActivity calls AutoBundle.bind(this), the Activity overload is chosen and the
      // call reaches this branch after eleven failed tests.
      com.ralnelin.reader.activity.BookReadActivityAutoBundle.bind((com.ralnelin.reader.activity.BookReadActivity)target, arguments);
    } else if(target instanceof com.ralnelin.reader.activity.BookSearchStoreActivity) {
      com.ralnelin.reader.activity.BookSearchStoreActivityAutoBundle.bind((com.ralnelin.reader.activity.BookSearchStoreActivity)target, arguments);
    } else if(target instanceof com.ralnelin.reader.activity.CollectionFeaturedFloatActivity) {
      com.ralnelin.reader.activity.CollectionFeaturedFloatActivityAutoBundle.bind((com.ralnelin.reader.activity.CollectionFeaturedFloatActivity)target, arguments);
    } else if(target instanceof com.ralnelin.reader.activity.CommunityCommentDetailActivity) {
      com.ralnelin.reader.activity.CommunityCommentDetailActivityAutoBundle.bind((com.ralnelin.reader.activity.CommunityCommentDetailActivity)target, arguments);
    } else if(target instanceof com.ralnelin.reader.activity.CommunityDetailActivity) {
      com.ralnelin.reader.activity.CommunityDetailActivityAutoBundle.bind((com.ralnelin.reader.activity.CommunityDetailActivity)target, arguments);
    } else if(target instanceof com.ralnelin.reader.activity.CreateWorks2Activity) {
      com.ralnelin.reader.activity.CreateWorks2ActivityAutoBundle.bind((com.ralnelin.reader.activity.CreateWorks2Activity)target, arguments);
    } else if(target instanceof com.ralnelin.reader.activity.CreateWorks3Activity) {
      com.ralnelin.reader.activity.CreateWorks3ActivityAutoBundle.bind((com.ralnelin.reader.activity.CreateWorks3Activity)target, arguments);
    } else if(target instanceof com.ralnelin.reader.activity.FinishReadingActivity) {
      com.ralnelin.reader.activity.FinishReadingActivityAutoBundle.bind((com.ralnelin.reader.activity.FinishReadingActivity)target, arguments);
    } else if(target instanceof com.ralnelin.reader.activity.MemberZoneActivity) {
      // MemberZoneActivity is the twentieth test here, as it is in the other two chains.
      com.ralnelin.reader.activity.MemberZoneActivityAutoBundle.bind((com.ralnelin.reader.activity.MemberZoneActivity)target, arguments);
    } else if(target instanceof com.ralnelin.reader.activity.MenuCommentListActivity) {
      com.ralnelin.reader.activity.MenuCommentListActivityAutoBundle.bind((com.ralnelin.reader.activity.MenuCommentListActivity)target, arguments);
    } else if(target instanceof com.ralnelin.reader.activity.MessageManagerActivity) {
      com.ralnelin.reader.activity.MessageManagerActivityAutoBundle.bind((com.ralnelin.reader.activity.MessageManagerActivity)target, arguments);
    } else if(target instanceof com.ralnelin.reader.activity.MyAccountActivity) {
      com.ralnelin.reader.activity.MyAccountActivityAutoBundle.bind((com.ralnelin.reader.activity.MyAccountActivity)target, arguments);
    } else if(target instanceof com.ralnelin.reader.activity.OrderActivity) {
      com.ralnelin.reader.activity.OrderActivityAutoBundle.bind((com.ralnelin.reader.activity.OrderActivity)target, arguments);
    } else if(target instanceof com.ralnelin.reader.activity.RankListActivity) {
      com.ralnelin.reader.activity.RankListActivityAutoBundle.bind((com.ralnelin.reader.activity.RankListActivity)target, arguments);
    } else if(target instanceof com.ralnelin.reader.activity.RecommendTicketActivity) {
      // The helper's Intent overload runs here, never its Bundle overload, because arguments is
      // typed Intent in this method.
      com.ralnelin.reader.activity.RecommendTicketActivityAutoBundle.bind((com.ralnelin.reader.activity.RecommendTicketActivity)target, arguments);
    } else if(target instanceof com.ralnelin.reader.activity.RewardActivity) {
      com.ralnelin.reader.activity.RewardActivityAutoBundle.bind((com.ralnelin.reader.activity.RewardActivity)target, arguments);
    } else if(target instanceof com.ralnelin.reader.activity.SearchResultActivity) {
      com.ralnelin.reader.activity.SearchResultActivityAutoBundle.bind((com.ralnelin.reader.activity.SearchResultActivity)target, arguments);
    } else if(target instanceof com.ralnelin.reader.activity.TaDetailActivity) {
      // A subclass of TaDetailActivity also takes this branch, since instanceof accepts
      // subclasses.
      com.ralnelin.reader.activity.TaDetailActivityAutoBundle.bind((com.ralnelin.reader.activity.TaDetailActivity)target, arguments);
    } else if(target instanceof com.ralnelin.reader.activity.WebViewActivity) {
      com.ralnelin.reader.activity.WebViewActivityAutoBundle.bind((com.ralnelin.reader.activity.WebViewActivity)target, arguments);
    } else if(target instanceof com.ralnelin.reader.activity.WriteCommentActivity) {
      com.ralnelin.reader.activity.WriteCommentActivityAutoBundle.bind((com.ralnelin.reader.activity.WriteCommentActivity)target, arguments);
    } else if(target instanceof com.ralnelin.reader.activity.WriteTopic) {
      com.ralnelin.reader.activity.WriteTopicAutoBundle.bind((com.ralnelin.reader.activity.WriteTopic)target, arguments);
    } else if(target instanceof com.ralnelin.reader.service.BatchOrderDownService) {
      // A service target can be passed here. For it the Intent is whatever the caller supplies,
      // since AutoBundle's Intent overload accepts any Object target.
      com.ralnelin.reader.service.BatchOrderDownServiceAutoBundle.bind((com.ralnelin.reader.service.BatchOrderDownService)target, arguments);
    } else if(target instanceof com.ralnelin.reader.service.DownloadFontService) {
      // Final Intent entry. Unmatched and null targets leave through the closing brace after 34
      // tests, so a missing registration shows up as no helper call rather than as an exception.
      com.ralnelin.reader.service.DownloadFontServiceAutoBundle.bind((com.ralnelin.reader.service.DownloadFontService)target, arguments);
    }
  }

  /**
   * Mirrors the Bundle bind chain but calls each helper's pack method with the same target and
   * Bundle. AutoBundle.pack reaches this method, and any helper exception leaves it unwrapped. An
   * unlisted or null target returns after 34 failed tests and leaves the Bundle exactly as it was
   * passed in.
   */
  public void pack(Object target, android.os.Bundle arguments) {
    if(target instanceof com.ralnelin.reader.activity.AccountManagerActivity) {
      // Matches on the first test; the cast is guarded by the instanceof just made.
      com.ralnelin.reader.activity.AccountManagerActivityAutoBundle.pack((com.ralnelin.reader.activity.AccountManagerActivity)target, arguments);
    } else if(target instanceof com.ralnelin.reader.activity.AuthorApplySignActivity) {
      com.ralnelin.reader.activity.AuthorApplySignActivityAutoBundle.pack((com.ralnelin.reader.activity.AuthorApplySignActivity)target, arguments);
    } else if(target instanceof com.ralnelin.reader.activity.AuthorDraftMenuActivity) {
      com.ralnelin.reader.activity.AuthorDraftMenuActivityAutoBundle.pack((com.ralnelin.reader.activity.AuthorDraftMenuActivity)target, arguments);
    } else if(target instanceof com.ralnelin.reader.activity.AuthorEditBookActivity) {
      com.ralnelin.reader.activity.AuthorEditBookActivityAutoBundle.pack((com.ralnelin.reader.activity.AuthorEditBookActivity)target, arguments);
    } else if(target instanceof com.ralnelin.reader.activity.AuthorMenuActivity) {
      com.ralnelin.reader.activity.AuthorMenuActivityAutoBundle.pack((com.ralnelin.reader.activity.AuthorMenuActivity)target, arguments);
    } else if(target instanceof com.ralnelin.reader.activity.AuthorMoneyActivity) {
      com.ralnelin.reader.activity.AuthorMoneyActivityAutoBundle.pack((com.ralnelin.reader.activity.AuthorMoneyActivity)target, arguments);
    } else if(target instanceof com.ralnelin.reader.activity.AuthorWorksManagerActivity) {
      com.ralnelin.reader.activity.AuthorWorksManagerActivityAutoBundle.pack((com.ralnelin.reader.activity.AuthorWorksManagerActivity)target, arguments);
    } else if(target instanceof com.ralnelin.reader.activity.AuthorWriteActivity) {
      // Last of the eight Author entries; the next eight tests cover the Book, Collection and
      // Community types.
      com.ralnelin.reader.activity.AuthorWriteActivityAutoBundle.pack((com.ralnelin.reader.activity.AuthorWriteActivity)target, arguments);
    } else if(target instanceof com.ralnelin.reader.activity.BookCategoryListActivity) {
      com.ralnelin.reader.activity.BookCategoryListActivityAutoBundle.pack((com.ralnelin.reader.activity.BookCategoryListActivity)target, arguments);
    } else if(target instanceof com.ralnelin.reader.activity.BookMenuActivity) {
      com.ralnelin.reader.activity.BookMenuActivityAutoBundle.pack((com.ralnelin.reader.activity.BookMenuActivity)target, arguments);
    } else if(target instanceof com.ralnelin.reader.activity.BookRankListActivity) {
      com.ralnelin.reader.activity.BookRankListActivityAutoBundle.pack((com.ralnelin.reader.activity.BookRankListActivity)target, arguments);
    } else if(target instanceof com.ralnelin.reader.activity.BookReadActivity) {
      // Worked example: packing a BookReadActivity costs twelve instanceof tests, the same as
      // binding it, because all three chains share one order.
      com.ralnelin.reader.activity.BookReadActivityAutoBundle.pack((com.ralnelin.reader.activity.BookReadActivity)target, arguments);
    } else if(target instanceof com.ralnelin.reader.activity.BookSearchStoreActivity) {
      com.ralnelin.reader.activity.BookSearchStoreActivityAutoBundle.pack((com.ralnelin.reader.activity.BookSearchStoreActivity)target, arguments);
    } else if(target instanceof com.ralnelin.reader.activity.CollectionFeaturedFloatActivity) {
      com.ralnelin.reader.activity.CollectionFeaturedFloatActivityAutoBundle.pack((com.ralnelin.reader.activity.CollectionFeaturedFloatActivity)target, arguments);
    } else if(target instanceof com.ralnelin.reader.activity.CommunityCommentDetailActivity) {
      com.ralnelin.reader.activity.CommunityCommentDetailActivityAutoBundle.pack((com.ralnelin.reader.activity.CommunityCommentDetailActivity)target, arguments);
    } else if(target instanceof com.ralnelin.reader.activity.CommunityDetailActivity) {
      com.ralnelin.reader.activity.CommunityDetailActivityAutoBundle.pack((com.ralnelin.reader.activity.CommunityDetailActivity)target, arguments);
    } else if(target instanceof com.ralnelin.reader.activity.CreateWorks2Activity) {
      com.ralnelin.reader.activity.CreateWorks2ActivityAutoBundle.pack((com.ralnelin.reader.activity.CreateWorks2Activity)target, arguments);
    } else if(target instanceof com.ralnelin.reader.activity.CreateWorks3Activity) {
      com.ralnelin.reader.activity.CreateWorks3ActivityAutoBundle.pack((com.ralnelin.reader.activity.CreateWorks3Activity)target, arguments);
    } else if(target instanceof com.ralnelin.reader.activity.FinishReadingActivity) {
      com.ralnelin.reader.activity.FinishReadingActivityAutoBundle.pack((com.ralnelin.reader.activity.FinishReadingActivity)target, arguments);
    } else if(target instanceof com.ralnelin.reader.activity.MemberZoneActivity) {
      // Packing is its own helper call. Nothing here binds the target first, so the caller sets
      // any order between binding and packing.
      com.ralnelin.reader.activity.MemberZoneActivityAutoBundle.pack((com.ralnelin.reader.activity.MemberZoneActivity)target, arguments);
    } else if(target instanceof com.ralnelin.reader.activity.MenuCommentListActivity) {
      com.ralnelin.reader.activity.MenuCommentListActivityAutoBundle.pack((com.ralnelin.reader.activity.MenuCommentListActivity)target, arguments);
    } else if(target instanceof com.ralnelin.reader.activity.MessageManagerActivity) {
      com.ralnelin.reader.activity.MessageManagerActivityAutoBundle.pack((com.ralnelin.reader.activity.MessageManagerActivity)target, arguments);
    } else if(target instanceof com.ralnelin.reader.activity.MyAccountActivity) {
      // Twenty-third test. A MyAccountActivity handed to AutoBundle.pack arrives here with the
      // caller's Bundle, which the helper receives by reference, as Java passes every object
      // reference.
      com.ralnelin.reader.activity.MyAccountActivityAutoBundle.pack((com.ralnelin.reader.activity.MyAccountActivity)target, arguments);
    } else if(target instanceof com.ralnelin.reader.activity.OrderActivity) {
      com.ralnelin.reader.activity.OrderActivityAutoBundle.pack((com.ralnelin.reader.activity.OrderActivity)target, arguments);
    } else if(target instanceof com.ralnelin.reader.activity.RankListActivity) {
      com.ralnelin.reader.activity.RankListActivityAutoBundle.pack((com.ralnelin.reader.activity.RankListActivity)target, arguments);
    } else if(target instanceof com.ralnelin.reader.activity.RecommendTicketActivity) {
      // The helper's pack runs with the Bundle exactly as given; entries put into it by earlier
      // calls are neither cleared nor checked here.
      com.ralnelin.reader.activity.RecommendTicketActivityAutoBundle.pack((com.ralnelin.reader.activity.RecommendTicketActivity)target, arguments);
    } else if(target instanceof com.ralnelin.reader.activity.RewardActivity) {
      com.ralnelin.reader.activity.RewardActivityAutoBundle.pack((com.ralnelin.reader.activity.RewardActivity)target, arguments);
    } else if(target instanceof com.ralnelin.reader.activity.SearchResultActivity) {
      com.ralnelin.reader.activity.SearchResultActivityAutoBundle.pack((com.ralnelin.reader.activity.SearchResultActivity)target, arguments);
    } else if(target instanceof com.ralnelin.reader.activity.TaDetailActivity) {
      // Like every branch, this one passes arguments on without a null check, so a null Bundle
      // reaches the helper.
      com.ralnelin.reader.activity.TaDetailActivityAutoBundle.pack((com.ralnelin.reader.activity.TaDetailActivity)target, arguments);
    } else if(target instanceof com.ralnelin.reader.activity.WebViewActivity) {
      com.ralnelin.reader.activity.WebViewActivityAutoBundle.pack((com.ralnelin.reader.activity.WebViewActivity)target, arguments);
    } else if(target instanceof com.ralnelin.reader.activity.WriteCommentActivity) {
      com.ralnelin.reader.activity.WriteCommentActivityAutoBundle.pack((com.ralnelin.reader.activity.WriteCommentActivity)target, arguments);
    } else if(target instanceof com.ralnelin.reader.activity.WriteTopic) {
      // WriteTopic is the last activity-package entry and the 32nd test.
      com.ralnelin.reader.activity.WriteTopicAutoBundle.pack((com.ralnelin.reader.activity.WriteTopic)target, arguments);
    } else if(target instanceof com.ralnelin.reader.service.BatchOrderDownService) {
      // Service entries come after all activity entries, so a service target costs 33 or 34 tests
      // before its helper runs.
      com.ralnelin.reader.service.BatchOrderDownServiceAutoBundle.pack((com.ralnelin.reader.service.BatchOrderDownService)target, arguments);
    } else if(target instanceof com.ralnelin.reader.service.DownloadFontService) {
      // Last pack entry. No else follows, so the method returns normally whatever the target.
      com.ralnelin.reader.service.DownloadFontServiceAutoBundle.pack((com.ralnelin.reader.service.DownloadFontService)target, arguments);
    }
  }
}
