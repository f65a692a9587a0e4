/*
 * Loads the line list through VPNUtils.loadVPNDatas, answered from the lines ApiServer serves, and
 * checks the country order and one line's fields. It then checks VPNUtils.chooseVPNItem, which
 * reports through a callback the line it picked, or null. Both calls answer asynchronously, so
 * results are caught in arrays and the test waits with runUntil.
 */
package com.calteria.vpnxyz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calteria.vpnxyz.model.VPNProfile;
import com.calteria.vpnxyz.utils.VPNUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

public class VPNUtilsTest extends BaseAppTest {

    /**
     * done is kept apart from chosen because null is a valid answer: without the flag, "no line
     * chosen" could not be told from "no answer yet".
     */
    private static VPNProfile choose(List<VPNProfile> lines) throws Exception {
        VPNProfile[] chosen = new VPNProfile[1];
        boolean[] done = new boolean[1];
        VPNUtils.chooseVPNItem(lines, profile -> {
            chosen[0] = profile;
            done[0] = true;
        });
        assertTrue(runUntil(() -> done[0]));
        return chosen[0];
    }

    @Test
    public void chooseTakesTheFirstOfThreeLinesThatAnswersAndNoneWhenAllFail() throws Exception {
        List<LinkedHashMap<String, List<VPNProfile>>> loaded = new java.util.ArrayList<>();
        VPNUtils.loadVPNDatas(RuntimeEnvironment.getApplication(), loaded::add);
        assertTrue(runUntil(() -> !loaded.isEmpty()));
        LinkedHashMap<String, List<VPNProfile>> countries = loaded.get(0);
        // The keys come out in LinkedHashMap insertion order, so the order is the order in which
        // the countries first appear in the loaded data.
        assertEquals(Arrays.asList("US", "GB", "DE", "JP"), Arrays.asList(countries.keySet().toArray()));
        // Index 1 is the second US line.
        VPNProfile dallas = countries.get("US").get(1);
        assertEquals(Arrays.asList("Dallas", 18102, 18202, "dal-1", "c81e4d", "localhost", "US"), Arrays.asList(dallas.getCity(),
                dallas.getHttp(), dallas.getSocks5(), dallas.getUsername(), dallas.getPassword(), dallas.getProxy_address(), dallas.getCountry_code()));

        assertEquals("Dallas", choose(countries.get("US")).getCity());
        // Every JP line fails, so the callback receives null.
        assertNull(choose(countries.get("JP")));
        VPNProfile refusing = countries.get("US").get(0);
        // Dallas answers, yet the result is null, so only the first three entries are tried: the
        // three refusing copies use up the attempts before Dallas, fourth, is reached.
        assertNull(choose(Arrays.asList(refusing, refusing, refusing, dallas)));
    }
}
