/*
 * Builds the home screen's card lists in two forms: cardItemLiveData, filled only when
 * updateCardData is called, and cardsLiveData, which is rebuilt whenever login state, the Creative
 * 365 subscription, the purchase state, the remote card list or the remote order list changes. At
 * construction the mediator's sources are wired up first, then the remote config is fetched; its
 * callback writes into two state flows, which reach the mediator through asLiveData.
 * generateCardList puts remote cards, filtered by whether the user pays, together with fixed local
 * cards and lets CardHelper order them. Event delivery is passed on to EventManager.
 */
package com.briribex.android.noteledge.screen.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import com.briribex.android.noteledge.MyAppModel
import com.briribex.android.noteledge.R
import com.briribex.android.noteledge.analytics.GATracker
import com.briribex.android.noteledge.event.EventBroadcaster
import com.briribex.android.noteledge.event.EventManager
import com.briribex.android.noteledge.iap.MyBillingRepository
import com.briribex.android.noteledge.model.KMNote
import com.briribex.android.noteledge.model.RemoteRepository
import com.briribex.android.noteledge.screen.home.card.CardData
import com.briribex.android.noteledge.screen.home.card.KdanCloudCardData
import com.briribex.android.noteledge.screen.home.card.PromoteCardData
import com.briribex.android.noteledge.screen.home.card.data.AccountInfoCardData
import com.briribex.android.noteledge.screen.home.card.data.CreativeStorePromoteCardData
import com.briribex.android.noteledge.screen.home.card.data.DottedSignPromoteCardData
import com.briribex.android.noteledge.screen.home.card.data.ExportPdfCardData
import com.briribex.android.noteledge.screen.home.card.data.InspodPromoteCardData
import com.briribex.android.noteledge.screen.home.card.data.PdfReaderPromoteCardData
import com.briribex.android.noteledge.screen.home.card.data.TutorialCardData
import com.briribex.android.noteledge.screen.home.card.data.WindowsADPromoteCardData
import com.briribex.cloud.screen.model.KdanCloudUser
import com.briribex.common.card.CardHelper
import com.briribex.common.card.RemoteCardData
import kotlinx.coroutines.flow.MutableStateFlow
import java.io.IOException

class Home2ViewModel(
  val appModel: MyAppModel,
  val kdanCloudUser: KdanCloudUser,
  val myBillingRepository: MyBillingRepository,
  val remoteRepository: RemoteRepository,
  private val eventManager: EventManager<Event> = EventManager(),
) : ViewModel(), EventBroadcaster<Home2ViewModel.Event> {
  sealed class Event

  /**
   * Entries are used through their ordinal as card ids, so reordering or inserting entries changes
   * the id of every card after that point.
   */
  enum class Card {
    WELCOME,
    EXPORT_PDF,
    KDAN_CLOUD,
    C365,
    PDFREADER,
    INSPOD,
    DOTTEDSIGN,
    ANIMATION_DESK,
    IN_APP
  }

  /**
   * Also a mediator source below, so a subscription change rebuilds cardsLiveData; updateCardData
   * reads its current value.
   */
  val isCreative365SubscribeLiveData = kdanCloudUser.hasSubscribedC365LiveData

  val isLoginLiveData = kdanCloudUser.isLoginLiveData
  private val cardItemLiveDataImp = MutableLiveData<List<CardData>>()
  val cardItemLiveData: LiveData<List<CardData>> = cardItemLiveDataImp

  /**
   * Null means the remote config has not delivered yet; generateCardList then skips remote cards
   * and passes a null order.
   */
  private val remoteCardListFlow = MutableStateFlow<List<RemoteCardData>?>(null)
  private val orderCardListFlow = MutableStateFlow<List<Int>?>(null)
  private fun getRemoteCardList() = remoteCardListFlow.value
  private fun getRemoteCardOrderList() = orderCardListFlow.value

  /**
   * Holds the common card type, not the home package's CardData used by cardItemLiveData.
   */
  val cardsLiveData = MediatorLiveData<List<com.briribex.common.card.CardData>>()

  init {
    val hasPurchasedLiveData = kdanCloudUser.hasPurchasedNoteLedgeProWithoutCloudStorageFlow.asLiveData()
    val remoteCardListLiveData = remoteCardListFlow.asLiveData()
    val orderCardListLiveData = orderCardListFlow.asLiveData()

    // Each callback ignores the emitted value and rebuilds the whole list from current getters, so
    // any one change yields a complete list. MediatorLiveData only listens to its sources while
    // cardsLiveData itself has an active observer.
    cardsLiveData.addSource(isLoginLiveData) {
      cardsLiveData.value = generateCardList()
    }
    cardsLiveData.addSource(isCreative365SubscribeLiveData) {
      cardsLiveData.value = generateCardList()
    }
    cardsLiveData.addSource(hasPurchasedLiveData) {
      cardsLiveData.value = generateCardList()
    }
    cardsLiveData.addSource(remoteCardListLiveData) {
      cardsLiveData.value = generateCardList()
    }
    cardsLiveData.addSource(orderCardListLiveData) {
      cardsLiveData.value = generateCardList()
    }

    // The card list is set before the order list, so two separate rebuilds can run, the first one
    // still using the old or null order.
    remoteRepository.fetchAndActivate {
      remoteCardListFlow.value = remoteRepository.fetchRemoteCardList()
      orderCardListFlow.value = remoteRepository.fetchRemoteCardOrderList()
    }
  }

  /**
   * Lazy cards are built once and the same instance is reused by every updateCardData call.
   */
  private val welcomeCardData by lazy {
    PromoteCardData(
      Card.WELCOME.ordinal,
      R.drawable.cd_noteledge,
      R.string.welcome_card_title,
      R.string.welcome_card_description,
      R.string.welcome_card_view_new,
      null
    )
  }
  private val exportPdfCardData by lazy {
    PromoteCardData(
      Card.EXPORT_PDF.ordinal,
      R.drawable.cd_export_pdf,
      R.string.welcome_card_title,
      R.string.welcome_card_description,
      R.string.subscription,
      null
    )
  }

  /**
   * Built anew on each call because it depends on login state; a null email becomes an empty
   * string.
   */
  private fun getKdanCloudCardData(): CardData {
    val isLogin = kdanCloudUser.isLogin
    return if (isLogin) {
      KdanCloudCardData(
        Card.KDAN_CLOUD.ordinal,
        R.drawable.cd_kdancloud,
        R.string.kdan_cloud,
        R.string.account_info_card_title,
        R.string.account_info_card_view_detail,
        null,
        kdanCloudUser.email ?: "",
        kdanCloudUser.usedCloudStorage,
        kdanCloudUser.fullCloudStorage
      )
    } else {
      // Logged-out users get a promote card with a second button instead of storage figures.
      PromoteCardData(
        Card.KDAN_CLOUD.ordinal,
        R.drawable.cd_kdancloud,
        R.string.kdan_cloud,
        R.string.account_info_card_description_not_login2,
        R.string.cloud_intro_sign_in,
        R.string.account_info_register
      )
    }
  }

  private fun getC365CardData(): CardData =
    PromoteCardData(
      Card.C365.ordinal,
      R.drawable.cd_creative_store,
      R.string.creative_store_card_title,
      R.string.creative_store_card_description,
      R.string.creative_store_card_view,
      R.string.free_trail
    )

  private val pdfReaderCardData: PromoteCardData by lazy {
    PromoteCardData(
      Card.PDFREADER.ordinal,
      R.drawable.cd_pdf_reader,
      R.string.home_promote_card_pdfreader_title,
      R.string.home_promote_card_pdfreader_subtext,
      R.string.home_promote_card_tyr_now_btn_text,
      null
    )
  }
  private val insPodCardData: PromoteCardData by lazy {
    PromoteCardData(
      Card.INSPOD.ordinal,
      R.drawable.cd_inspod,
      R.string.home_promote_card_inspod_title,
      R.string.home_promote_card_inspod_subtext,
      R.string.home_promote_card_download_btn_text,
      null
    )
  }
  private val dottedSignCardData: PromoteCardData by lazy {
    PromoteCardData(
      Card.DOTTEDSIGN.ordinal,
      R.drawable.cd_dottedsign,
      R.string.home_promote_card_dottedsign_title,
      R.string.home_promote_card_dottedsign_subtitle,
      R.string.home_promote_card_tyr_now_btn_text,
      null
    )
  }
  private val animationDeskCardData: PromoteCardData by lazy {
    PromoteCardData(
      Card.ANIMATION_DESK.ordinal,
      R.drawable.cd_ad,
      R.string.home_promote_card_ad_title,
      R.string.home_promote_card_ad_subtext,
      R.string.home_promote_card_tyr_now_btn_text,
      null
    )
  }

  private val inAppCardData: PromoteCardData by lazy {
    PromoteCardData(
      Card.IN_APP.ordinal,
      R.drawable.black_friday_in_app,
      R.string.in_app_promote_card_title,
      R.string.in_app_promote_card_subtext,
      R.string.in_app_promote_card_text,
      null
    )
  }

  /**
   * The in-app card comes first when the remote flag is on, then the fixed cards in this order.
   * The C365 card is added only when the value is exactly false, so a subscription state that has
   * not arrived yet (null) leaves it out.
   */
  fun updateCardData() {
    cardItemLiveDataImp.value = mutableListOf<CardData>().apply {

      if (remoteRepository.fetchIsEnableBlackFridayCard2022()) {
        add(inAppCardData)
      }

      add(welcomeCardData)
      add(exportPdfCardData)
      add(getKdanCloudCardData())
      if (isCreative365SubscribeLiveData.value == false) {
        add(getC365CardData())
      }
      add(pdfReaderCardData)
      add(insPodCardData)
      add(dottedSignCardData)
      add(animationDeskCardData)
    }
  }

  /**
   * Only PDFREADER and ANIMATION_DESK send an analytics event; every other card does nothing.
   */
  fun sendEventToGA(card: Card) {
    when (card) {
      Card.PDFREADER -> appModel.sendEventToGA(
        GATracker.Category.Home,
        GATracker.Action.BtnClick,
        GATracker.Label.PdfPromptCardTryNowClick
      )
      Card.ANIMATION_DESK -> appModel.sendEventToGA(
        GATracker.Category.Home,
        GATracker.Action.BtnClick,
        GATracker.Label.AdPromptCardTryNowClick
      )
      else -> {}
    }
  }

  /**
   * If template creation throws IOException or InterruptedException, the trace is printed and the
   * last page mode and current note are left unchanged.
   */
  fun createNote() {
    try {
      val note: KMNote = appModel.createNoteWithTemplate()
      note.cloudState = 9
      appModel.lastOpenProjectPageMode = "LocalProjectGalleryFragment"
      // A note whose transmission state is upload is created but not made the current note.
      if (note.transmissionState != KMNote.TRANSMISSION_STATE_UPLOAD) {
        appModel.setCurrentNote(note)
      }
    } catch (e: IOException) {
      e.printStackTrace()
    } catch (e: InterruptedException) {
      e.printStackTrace()
    }
  }

  /**
   * Called from every mediator source, so it must read state only through getters and must not
   * depend on which source fired.
   */
  private fun generateCardList(): List<com.briribex.common.card.CardData> {
    val orders = getRemoteCardOrderList()
    val cardHelper = CardHelper()
    // Remote cards are added only when the order list has arrived; with orders null, a loaded card
    // list is still ignored.
    orders?.let {
      val hasSubscribedC365 = kdanCloudUser.hasSubscribedC365
      // A null flow value counts as not purchased.
      val hasPurchasedNoteLedgePro = kdanCloudUser.hasPurchasedNoteLedgeProWithoutCloudStorageFlow.value == true
      val isOldUserOrSubscriber = hasSubscribedC365 || hasPurchasedNoteLedgePro

      getRemoteCardList()?.let { list ->
        // Paying users drop cards of type 0, the others drop cards of type 1.
        val removeCardList = list.filter { card ->
          if (isOldUserOrSubscriber) {
            card.cardType != 0
          } else {
            card.cardType != 1
          }
        }

        cardHelper.addCards(removeCardList)
      }
    }

    // Local cards are added after the remote ones; their final place is decided by CardHelper
    // using orders.
    cardHelper.addCard(TutorialCardData())
    cardHelper.addCard(ExportPdfCardData())

    // A logged-in user's card carries email, storage use and subscription; otherwise the default
    // constructor is used.
    val kdanCloudCardData = if (kdanCloudUser.isLogin) {
      AccountInfoCardData(kdanCloudUser.isLogin, kdanCloudUser.email ?: "", kdanCloudUser.usedCloudStorage, kdanCloudUser.fullCloudStorage, kdanCloudUser.hasSubscribedC365)
    } else {
      AccountInfoCardData()
    }
    cardHelper.addCard(kdanCloudCardData)

    // Reads the subscription property directly rather than the LiveData value that updateCardData
    // uses.
    if (!kdanCloudUser.hasSubscribedC365) {
      cardHelper.addCard(CreativeStorePromoteCardData())
    }
    cardHelper.addCard(PdfReaderPromoteCardData())
    cardHelper.addCard(InspodPromoteCardData())
    cardHelper.addCard(DottedSignPromoteCardData())
    cardHelper.addCard(WindowsADPromoteCardData())

    // orders may be null here, when the remote order list has not arrived.
    return cardHelper.generateCardList(orders)
  }

  override fun getEventLiveData(): LiveData<Event> {
    return eventManager.eventLiveData
  }

  override fun onEventConsumed(event: Event) {
    eventManager.onEventConsumed(event)
  }

  fun isGoogleApiAvailable() = true
}
