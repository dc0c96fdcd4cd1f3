/*
 * Drives the IM pages end to end. Each test signs in to the game, then signs in to IM and looks up
 * the game group, and mounts IMBoxFragment in a full-screen container, as the user centre does.
 * V2TIMLocalServer sends messages, joins groups and files friend requests on behalf of other
 * players. Pages are found by class through the box's child fragment manager and count as shown
 * only while added. Views are found by id and text through a recursive search, and clicks go to
 * the enclosing RecyclerView row. Setup resets the local server and the group id, and teardown
 * signs out of IM and stops the backend, so no state carries over between tests.
 */
package com.lordalia.stvgamesdk.plugin.module.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lordalia.stvgamesdk.backend.BackendStandIn;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.LoginHost;
import com.lordalia.stvgamesdk.plugin.MainPortraitActivity;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.TestWait;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragment;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragmentManager;
import com.lordalia.stvgamesdk.plugin.im.tencent.XYTIMManager;
import com.lordalia.stvgamesdk.plugin.im.tencent.chat.classicui.widget.ChatView;
import com.lordalia.stvgamesdk.plugin.im.tencent.common.bean.TUIMessageBean;
import com.lordalia.stvgamesdk.plugin.im.tencent.contact.bean.ContactItemBean;
import com.lordalia.stvgamesdk.plugin.im.tencent.conversation.bean.ConversationInfo;
import com.lordalia.stvgamesdk.plugin.im.tencent.core.TUILogin;
import com.tencent.imsdk.v2.V2TIMLocalServer;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The IM pages on the Tencent IM stand-in: the sign-in that follows the game login (as UserLogin
 * starts it when the IM SDK is present), then IMBoxFragment in the IM container the user centre
 * gives it, used as the user does. V2TIMLocalServer acts as the other players.
 */
@RunWith(RobolectricTestRunner.class)
public class IMBoxFragmentTest {
    /**
     * The IM id the SDK signs in as for test001, as checked in signIn. OTHER and THIRD are players
     * created on the local server.
     */
    private static final String ME = "xy100001";
    private static final String OTHER = "xy100002";
    private static final String THIRD = "xy100003";

    /**
     * Set by signIn; addImBox adds its container to this activity.
     */
    private MainPortraitActivity activity;
    /**
     * Replaced every time addImBox runs, so page() always looks at the latest box.
     */
    private IMBoxFragment box;

    @Before
    public void services() throws Exception {
        // The SDK is pointed at the backend before the backend starts, so the first request
        // already goes there.
        BackendStandIn.pointSdkHere();
        BackendStandIn.start();
        // Clears all users, groups and messages from earlier tests, then adds the two other
        // players with their nicknames.
        V2TIMLocalServer.reset();
        V2TIMLocalServer.addUser(OTHER, "测试玩家二", "");
        V2TIMLocalServer.addUser(THIRD, "测试玩家三", "");
        // a new process knows no game group yet
        XYTIMManager.getInstance().setCurrentTopGroupId(null);
    }

    @After
    public void endSession() {
        // the process ends: nobody stays signed in to IM for the next test
        TUILogin.logout(null);
        // Up to 5 s is allowed for the sign-out to finish. The result is not checked, and the
        // backend is stopped either way.
        TestWait.until(new TestWait.Condition() {
            @Override
            public boolean holds() {
                return !TUILogin.isUserLogined();
            }
        }, 5000);
        BackendStandIn.stop();
    }

    /**
     * Every wait in this class shares a 10 s limit and fails the test with the message given.
     */
    private static void waitFor(String what, TestWait.Condition condition) {
        assertTrue(what, TestWait.until(condition, 10000));
    }

    /**
     * The game login, then the IM sign-in UserLogin starts after it, and the game's report of its
     * server, which looks up the game's group.
     */
    private void signIn() {
        activity = LoginHost.signIn("test001", "test123").activity;
        // UserLogin would run these two steps after the game login; here they are called
        // explicitly, and the test waits until IM reports ME signed in.
        XYTIMManager.getInstance().init(Launcher.activity);
        XYTIMManager.getInstance().login();
        waitFor("signed in to IM", new TestWait.Condition() {
            @Override
            public boolean holds() {
                return TUILogin.isUserLogined() && ME.equals(XYTIMManager.getInstance().getLoginUser());
            }
        });
        // An empty bundle is enough to start the group lookup. The test then waits until a group
        // id is known, since the IM pages depend on it.
        XYTIMManager.getInstance().setGroupMemberTop(new Bundle());
        waitFor("the game group is known", new TestWait.Condition() {
            @Override
            public boolean holds() {
                return XYTIMManager.getInstance().getGroupTopInfo().getGroupId() != null;
            }
        });
    }

    /** The user centre's IM container (UserCenterDialog.showImFragment) with a new IM box in it. */
    private void addImBox() {
        // The container is added over the activity's content, filling it, so pages in the box are
        // laid out and shown.
        FrameLayout container = new FrameLayout(activity);
        activity.addContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The manager must be set up with the container before the box is added to it.
        YTSFragmentManager manager = new YTSFragmentManager();
        manager.setUp(container);
        box = new IMBoxFragment();
        manager.beginTransaction().add(container, box).commit();
    }

    private void openImPage() {
        addImBox();
        waitFor("the IM home page shows", new TestWait.Condition() {
            @Override
            public boolean holds() {
                return page(TIMHomeFragment.class) != null;
            }
        });
    }

    private <T extends YTSFragment> T page(Class<T> type) {
        YTSFragment fragment = box.getChildFragmentManager().getYTSFragment(type);
        // A fragment that is known but no longer added counts as not shown. This is how tests
        // detect that a page was removed.
        return fragment == null || !fragment.isAdded() ? null : type.cast(fragment);
    }

    private <T extends YTSFragment> T waitForPage(final Class<T> type) {
        waitFor(type.getSimpleName() + " shows", new TestWait.Condition() {
            @Override
            public boolean holds() {
                return page(type) != null;
            }
        });
        // The page is looked up again after the wait, to get its typed instance.
        return page(type);
    }

    /** The text view with this id and text under root, or null. */
    private static TextView text(View root, int id, String text) {
        // Depth-first search in child order, so the first match found is returned. Pass View.NO_ID
        // to match views that have no id.
        if (root.getId() == id && root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = text(group.getChildAt(i), id, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits for the list row showing the text and clicks it. */
    private static void clickRow(final View root, final int id, final String title) {
        waitFor("a row shows " + title, new TestWait.Condition() {
            @Override
            public boolean holds() {
                return text(root, id, title) != null;
            }
        });
        // The click goes to the whole row, not to the text view, because the row holds the click
        // handling.
        rowOf(text(root, id, title)).performClick();
    }

    /** The list row (a child of the RecyclerView) that holds the view. */
    private static View rowOf(View view) {
        // The view must lie inside a RecyclerView. The loop climbs parents until its parent is one
        // and returns the child at that level.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static List<String> shown(ChatView chat) {
        List<String> texts = new ArrayList<>();
        for (TUIMessageBean bean : chat.getMessageLayout().getMessages()) {
            // Formats each message as "sender:extra" (for example "xy100002:欢迎新人"), which is the
            // form the assertions look for.
            texts.add(bean.getSender() + ":" + bean.getExtra());
        }
        return texts;
    }

    private static void send(ChatView chat, String text) {
        chat.getInputLayout().getInputText().setText(text);
        // Fires the input's send action, the same as pressing send on the keyboard.
        chat.getInputLayout().getInputText().onEditorAction(EditorInfo.IME_ACTION_SEND);
    }

    @Test
    public void afterTheGameLoginTheUserSignsInToImWithTheBackendsUserSig() {
        signIn();
        // The app id and the user signature must come from the backend's response. A signature
        // that is empty fails the test.
        assertEquals("the IM app id comes from the backend", 1400000001, XYTIMManager.getSdkAppId());
        assertFalse(XYTIMManager.getUserSig().isEmpty());
        waitFor("the user's game nickname is set on the IM profile", new TestWait.Condition() {
            @Override
            public boolean holds() {
                // The nickname is written to the profile asynchronously, so the test polls the
                // local server until ME's profile carries it.
                V2TIMUserFullInfo me = V2TIMLocalServer.getUserProfile(ME);
                return me != null && "测试玩家".equals(me.getNickName());
            }
        });
    }

    @Test
    public void theUserJoinsTheGameGroupChatsInItAndBlocksAPlayer() {
        signIn();
        final String group = XYTIMManager.getInstance().getGroupTopInfo().getGroupId();
        openImPage();
        View home = page(TIMHomeFragment.class).getView();

        // not a member yet: the group row asks to join first
        clickRow(home, R.id.conversation_title, "测试游戏玩家群");
        // A non-member who taps the group row is sent to the join page instead of the chat.
        AddGroupFragment join = waitForPage(AddGroupFragment.class);
        join.getView().findViewById(R.id.agree).performClick();
        // The join page removing itself is the sign that the join has been made.
        waitFor("the join is made", new TestWait.Condition() {
            @Override
            public boolean holds() {
                return page(AddGroupFragment.class) == null;
            }
        });
        assertTrue(V2TIMLocalServer.getGroupMemberIDs(group).contains(ME));
        // Joining must also clear the group from the manager's exited-group record.
        assertFalse(XYTIMManager.getInstance().getIsExitGroupIdContains(group));

        // a member greets: the group row now opens the chat, where a message sent shows too
        V2TIMLocalServer.addGroupMember(group, OTHER);
        V2TIMLocalServer.sendGroupTextMessage(OTHER, group, "欢迎新人");
        waitFor("the group row shows the greeting", new TestWait.Condition() {
            @Override
            public boolean holds() {
                // The row's last-message preview joins the sender's nickname and the text with a
                // full-width colon.
                return text(home, R.id.conversation_last_msg, "测试玩家二：欢迎新人") != null;
            }
        });
        clickRow(home, R.id.conversation_title, "测试游戏玩家群");
        final ChatView chat = waitForPage(GroupsMsgFragment.class).getView().findViewById(R.id.chat_layout);
        send(chat, "大家好");
        waitFor("both messages show", new TestWait.Condition() {
            @Override
            public boolean holds() {
                return shown(chat).contains(OTHER + ":欢迎新人") && shown(chat).contains(ME + ":大家好");
            }
        });
        // Index 1 is ME's message, after the greeting. An id set on it shows that the send was
        // accepted.
        assertNotNull("the message was sent", chat.getMessageLayout().getMessages().get(1).getId());

        // blocking the other player: the backend records it and the player's messages go
        View name = text(chat, View.NO_ID, "测试玩家二");
        assertNotNull(name);
        name.performClick();
        FriendsDetailFragment detail = waitForPage(FriendsDetailFragment.class);
        detail.getView().findViewById(R.id.blockPerson).performClick();
        waitFor("the player's messages are hidden", new TestWait.Condition() {
            @Override
            public boolean holds() {
                return !shown(chat).contains(OTHER + ":欢迎新人");
            }
        });
        // The block must be recorded in XYTIMManager as well as hiding messages already shown.
        assertTrue(XYTIMManager.getInstance().getBlockList(OTHER));
        V2TIMLocalServer.addGroupMember(group, THIRD);
        // OTHER's message is sent before THIRD's. Once THIRD's shows, the test relies on OTHER's
        // having arrived first and been hidden.
        V2TIMLocalServer.sendGroupTextMessage(OTHER, group, "还在吗");
        V2TIMLocalServer.sendGroupTextMessage(THIRD, group, "在");
        waitFor("the next player's message shows", new TestWait.Condition() {
            @Override
            public boolean holds() {
                return shown(chat).contains(THIRD + ":在");
            }
        });
        assertFalse(shown(chat).contains(OTHER + ":还在吗"));
    }

    @Test
    public void aMemberWhoseGroupArrivesAfterTheLoadingPageGetsTheChatWithoutTheHomePage() {
        // The first part mirrors the join in the group test, so the account is already a member
        // when the new box is added.
        signIn();
        openImPage();
        clickRow(page(TIMHomeFragment.class).getView(), R.id.conversation_title, "测试游戏玩家群");
        waitForPage(AddGroupFragment.class).getView().findViewById(R.id.agree).performClick();
        waitFor("the join is made", new TestWait.Condition() {
            @Override
            public boolean holds() {
                return page(AddGroupFragment.class) == null;
            }
        });
        // a new IM page while the group is not known yet shows the loading page
        XYTIMManager.getInstance().setCurrentTopGroupId(null);
        XYTIMManager.getInstance().setClickBack(false);
        addImBox();
        waitForPage(IMLoadingFragment.class);
        // the group arrives: the home page takes the loading page's place, and when the user
        // comes back the group chat takes the home page's
        XYTIMManager.getInstance().setGroupMemberTop(new Bundle());
        waitForPage(TIMHomeFragment.class);
        assertNull(page(IMLoadingFragment.class));
        // Calling onShow on the box, as when the user returns to it, swaps the home page for the
        // member's group chat.
        box.onShow();
        waitForPage(GroupsMsgFragment.class);
        assertNull("the home page is taken away", page(TIMHomeFragment.class));
    }

    @Test
    public void aMessageFromAnotherPlayerShowsUnreadUntilTheChatIsOpened() {
        signIn();
        openImPage();
        View home = page(TIMHomeFragment.class).getView();
        // A one-to-one message from OTHER must show as one unread in OTHER's conversation row on
        // the home page.
        V2TIMLocalServer.sendC2CTextMessage(OTHER, ME, "一起玩吗");
        waitFor("the conversation shows one unread message", new TestWait.Condition() {
            @Override
            public boolean holds() {
                View title = text(home, R.id.conversation_title, "测试玩家二");
                // The unread badge is found inside the same row as the title, so a badge on
                // another row does not count.
                TextView unread = title == null ? null : rowOf(title).findViewById(R.id.conversation_unread);
                return unread != null && unread.getVisibility() == View.VISIBLE && "1".equals(unread.getText().toString());
            }
        });

        clickRow(home, R.id.conversation_title, "测试玩家二");
        final ChatView chat = waitForPage(PersonalMsgFragment.class).getView().findViewById(R.id.chat_layout);
        waitFor("the message shows in the chat", new TestWait.Condition() {
            @Override
            public boolean holds() {
                return shown(chat).contains(OTHER + ":一起玩吗");
            }
        });
        waitFor("read once opened", new TestWait.Condition() {
            @Override
            public boolean holds() {
                // This reads the presenter's conversation list instead of the badge. The condition
                // stays false while OTHER's conversation is not listed.
                for (ConversationInfo info : page(TIMHomeFragment.class).conversationPresenter.getConversationList()) {
                    if (OTHER.equals(info.getId())) {
                        return info.getUnRead() == 0;
                    }
                }
                return false;
            }
        });

        // signed out of IM, a reply fails and says so
        XYTIMManager.getInstance().logout();
        // The wait for sign-out has a 5 s limit and its result is not checked. The failure toast
        // below is what matters.
        TestWait.until(new TestWait.Condition() {
            @Override
            public boolean holds() {
                return XYTIMManager.getInstance().getLoginUser() == null;
            }
        }, 5000);
        send(chat, "好啊");
        waitFor("the failure is shown", new TestWait.Condition() {
            @Override
            public boolean holds() {
                String toast = ShadowToast.getTextOfLatestToast();
                // Only the toast's prefix is matched, so any text after it is allowed.
                return toast != null && toast.startsWith("发送失败");
            }
        });
    }

    @Test
    public void friendRequestsComeInAndGoOutAndFriendsAreListed() {
        signIn();
        openImPage();
        final View home = page(TIMHomeFragment.class).getView();

        // another player asks: the new-friends entry counts it; accepting makes them friends
        V2TIMLocalServer.addFriendApplication(OTHER, ME, "加个好友");
        waitFor("the new-friends entry shows 1", new TestWait.Condition() {
            @Override
            public boolean holds() {
                View entry = home.findViewById(R.id.newFriends);
                TextView count = entry.findViewById(R.id.conversation_unread);
                return entry.getVisibility() == View.VISIBLE && "1".equals(count.getText().toString());
            }
        });
        home.findViewById(R.id.newFriends).performClick();
        View requests = waitForPage(NewFriendListFragment.class).getView();
        clickRow(requests, R.id.name, "测试玩家二");
        // Agreeing on the request page makes OTHER a friend. Friends are listed on the home page
        // under views with the tvCityName id.
        waitForPage(AddFriendsFragment.class).getView().findViewById(R.id.agree).performClick();
        waitFor("the friend is listed", new TestWait.Condition() {
            @Override
            public boolean holds() {
                return text(home, R.id.tvCityName, "测试玩家二") != null;
            }
        });

        // asking a player from their profile: pending until they accept
        ContactItemBean third = new ContactItemBean(THIRD);
        third.setNickName("测试玩家三");
        // Opens THIRD's profile directly through the home page's layout manager, as tapping a
        // player elsewhere would.
        FriendsDetailFragment.toGO(page(TIMHomeFragment.class).getFragmentLayoutManager(), third);
        waitForPage(FriendsDetailFragment.class).getView().findViewById(R.id.addFriends).performClick();
        waitForPage(AddFriendsFragment.class).getView().findViewById(R.id.agree).performClick();
        waitFor("the request is sent", new TestWait.Condition() {
            @Override
            public boolean holds() {
                return "已发送好友申请，等待对方验证".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // A sent request alone must not list THIRD as a friend.
        assertNull(text(home, R.id.tvCityName, "测试玩家三"));
        // THIRD's application back to ME, while ME's own request is pending, ends with THIRD
        // listed without any further click.
        V2TIMLocalServer.addFriendApplication(THIRD, ME, "好的");
        waitFor("the accepted friend is listed", new TestWait.Condition() {
            @Override
            public boolean holds() {
                return text(home, R.id.tvCityName, "测试玩家三") != null;
            }
        });
    }
}
