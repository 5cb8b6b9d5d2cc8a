/*
 * Parses remote cards from JSON, mixes them with local cards in a CardHelper, and checks which ids
 * generateCardList keeps and in what order.
 */
package com.briribex.common.card;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CardHelperTest {

    /**
     * A local card needs only an id; every other CardData member keeps its default.
     */
    private static CardData localCard(int id) {
        return new CardData() {
            @Override
            public int getCardId() {
                return id;
            }
        };
    }

    /** Remote cards from the remote config: valid ones in their period replace local ones, in the given order. */
    @Test
    public void keepsValidCurrentRemoteCardsDropsTheCardsTheyReplaceAndFollowsTheOrder() {
        String json = "["
                + "{\"cardId\":101,\"replaceCardId\":2,\"startTime\":100,\"endTime\":200,"
                + "\"title\":{\"en\":\"A\"},\"content\":{\"en\":\"a\"},\"imgUrl\":{\"en\":\"http://127.0.0.1/a.png\"}},"
                + "{\"cardId\":102,\"replaceCardId\":6,\"startTime\":300,\"endTime\":400,"
                + "\"title\":{\"en\":\"B\"},\"content\":{\"en\":\"b\"},\"imgUrl\":{\"en\":\"http://127.0.0.1/b.png\"}},"
                + "{\"cardId\":103,\"startTime\":100,\"endTime\":200,\"title\":{\"en\":\"C\"},\"content\":{\"en\":\"c\"}}"
                + "]";
        List<RemoteCardData> remote = RemoteCardData.Companion.parseArray(json);
        for (RemoteCardData card : remote) {
            // At time 150, cards 101 and 103 are inside their 100–200 window, while 102 is still
            // before its 300–400 window.
            card.setCurrentTime(150);
        }
        CardHelper helper = new CardHelper(new ArrayList<>());
        // Remote cards are added before the local ones they replace.
        helper.addCards(remote);
        helper.addCard(localCard(2));
        helper.addCard(localCard(6));
        helper.addCard(localCard(10));

        List<Integer> ids = new ArrayList<>();
        // The id list sets the order, and ids that are not kept are skipped. 6 stays because the
        // card replacing it, 102, is not current.
        for (CardData card : helper.generateCardList(Arrays.asList(10, 103, 102, 6, 2, 101))) {
            ids.add(card.getCardId());
        }

        // 103 has no image (invalid), 102 is out of its period, 2 is replaced by 101.
        assertEquals(Arrays.asList(10, 6, 101), ids);
    }
}
