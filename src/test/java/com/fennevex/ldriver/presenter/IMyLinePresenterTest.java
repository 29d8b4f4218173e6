/*
 * Logs in through UserModule and drives IMyLinePresenter's paging of the user's routes and
 * collections, comparing the view calls each step causes. Each view call is recorded as
 * name(args), with a list argument reduced to its size. step clears the record, runs one action
 * and waits until the expected number of calls is in. Unlike the await helpers in the other tests,
 * it does not idle afterwards, so a call beyond the expected count may not be seen.
 */
package com.fennevex.ldriver.presenter;

import static org.junit.Assert.assertEquals;

import com.fennevex.ldriver.AppRun;
import com.fennevex.ldriver.listener.view.IMyLineView;
import com.fennevex.ldriver.module.UserModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Paging of my routes and collections against the backend stand-in (J29, J30). */
@RunWith(RobolectricTestRunner.class)
public class IMyLinePresenterTest {
    /** What the presenter told the view: method(list sizes and values). */
    private final List<String> calls = new ArrayList<>();

    private IMyLinePresenter presenter(String user) {
        Map<String, String> params = new HashMap<>();
        params.put("username", user);
        params.put("password", "123456");
        // Posts the username and password to the local login URL and blocks until UserModule
        // reports a login.
        UserModule.getInstance().login(params, "http://127.0.0.1:18080/user/login", user, "123456");
        AppRun.waitFor(() -> UserModule.getInstance().isLogin());
        IMyLineView view = (IMyLineView) Proxy.newProxyInstance(IMyLineView.class.getClassLoader(),
                new Class<?>[]{IMyLineView.class}, (p, m, args) -> {
                    StringBuilder sb = new StringBuilder(m.getName()).append('(');
                    for (int i = 0; args != null && i < args.length; i++) {
                        // Every argument is recorded, so "pullLoadingCollection(2,1)" is a 2-row
                        // list followed by the value 1.
                        sb.append(i > 0 ? "," : "").append(args[i] instanceof List ? ((List<?>) args[i]).size() : args[i]);
                    }
                    calls.add(sb.append(')').toString());
                    return null;
                });
        return new IMyLinePresenter(RuntimeEnvironment.getApplication(), view, 0, 0);
    }

    /** Runs the step and returns the view calls it leads to once the answer (if any) is in. */
    private String step(Runnable r, int expectedCalls) {
        // Clears first, so the result holds only this step's calls.
        calls.clear();
        r.run();
        AppRun.waitFor(() -> calls.size() >= expectedCalls);
        return String.join(" ", calls);
    }

    @Test
    public void collectionPagesEndWithNoMoreData() {
        IMyLinePresenter p = presenter("zhangwei");
        // zhangwei has 16 plus 2 collections: the first page shows 16, the next brings 2, and a
        // third pull only toasts.
        assertEquals("notifyCollectionDestination(16)", step(() -> p.initDatas(10, 12), 1));
        assertEquals("prohibitUp(false) pullLoadingCollection(2,1)", step(() -> p.loadMoreCollection(12), 2));
        assertEquals("showToast(没有更多数据了)", step(() -> p.loadMoreCollection(12), 1));
        // a refresh shows the first page again, and pulling up after it appends the second
        assertEquals("prohibitUp(true) pullRefCollection(16)", step(() -> p.refreshCollection(12), 2));
        assertEquals("prohibitUp(false) pullLoadingCollection(2,1)", step(() -> p.loadMoreCollection(12), 2));
    }

    @Test
    public void routePagesEndWithNoMoreData() {
        IMyLinePresenter p = presenter("zhangwei");
        // Routes come as 12 rows and then 1, after which paging has ended.
        assertEquals("notify(12)", step(() -> p.initDatas(9, 0), 1));
        assertEquals("pullLoadingMyLine(1,1)", step(() -> p.loadMoreMyLine(), 1));
        assertEquals("showToast(没有更多数据了)", step(() -> p.loadMoreMyLine(), 1));
    }

    @Test
    public void nothingCollectedShowsNoData() {
        IMyLinePresenter p = presenter("cheyou01");
        // cheyou01 has nothing collected, so nodata() is the only call.
        assertEquals("nodata()", step(() -> p.initDatas(10, 13), 1));
    }
}
