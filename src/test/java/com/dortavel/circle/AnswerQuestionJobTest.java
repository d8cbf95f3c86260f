package com.dortavel.circle;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.dortavel.dongdongbroker.R;
import com.dortavel.dongdongbroker.StartRunner;
import com.dortavel.dongdongbroker.circle.ReplyQuestionActivity;
import com.dortavel.dongdongbroker.circle.YewenQuestionDetailsActivity;
import com.dortavel.im.ShadowSaxXml;
import com.dortavel.service.circle.HtmlTemplateService;
import com.dortavel.service.post.PostService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.net.URLDecoder;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Answering a question in the circle's Q&A: from the question's page (回答) the broker writes the answer on
 * ReplyQuestionActivity, with a picture from the album, and posts it; PostService's PostComment task uploads the
 * picture, signs and sends the answer, and the server keeps it as an answer to that question. The answer's page, which
 * the question's page opens, shows the picture from where the server serves it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSaxXml.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)   // the picture is read and compressed as Android does
public class AnswerQuestionJobTest {
    private static final String ANSWER = "满两年的普通住宅免征增值税，契税按面积和套数算";
    private static Object questionId;

    @BeforeClass
    public static void server() throws Exception {
        StartRunner.startServer();
        // another broker's question, as the app sends it (Question/PostQuestionV2)
        Map<String, Object> question = new LinkedHashMap<>();
        question.put("UserId", 5001);
        question.put("Subject", "二手房过户要交哪些税？");
        questionId = StartRunner.server.store("Question", "PostQuestionV2", question).get("Id");
    }

    @Test
    public void answerIsKeptForTheQuestion() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartRunner.fetchToken();
        StartRunner.signIn("13800001791", "答题人");
        while (shadowOf(app).getNextStartedService() != null) {
            // the services the sign-in started are not part of this job
        }
        // the page templates LoadActivity has HtmlTemplateService unpack at the start
        HtmlTemplateService.start(app);
        Robolectric.buildIntentService(HtmlTemplateService.class, shadowOf(app).getNextStartedService()).create().handleIntent();
        Intent intent = new Intent(app, YewenQuestionDetailsActivity.class)
                .putExtra("QuestionId", ((Number) questionId).intValue()).putExtra("ProjectId", 0);
        Activity question = Robolectric.buildActivity(YewenQuestionDetailsActivity.class, intent).setup().get();
        StartRunner.await(() -> QuestionJobTest.loaded(question.getWindow().getDecorView()));
        QuestionJobTest.drawn(question);
        CirclePostJobTest.tapShown(question.findViewById(R.id.ll_bottom_bar_root).findViewById(R.id.llyt_yewen_bottom_bar_answer));
        ActivityController<ReplyQuestionActivity> replying = Robolectric.buildActivity(ReplyQuestionActivity.class,
                shadowOf(question).getNextStartedActivity()).setup();
        CirclePostJobTest.pickPictures(replying, 320, 240);
        ReplyQuestionActivity screen = replying.get();
        ((EditText) screen.findViewById(R.id.et_content)).setText(ANSWER);
        screen.findViewById(R.id.tv_post).performClick();
        assertTrue(screen.isFinishing());

        Intent send = shadowOf(app).getNextStartedService();
        assertEquals(PostService.class.getName(), send.getComponent().getClassName());
        Robolectric.buildIntentService(PostService.class, send).create().handleIntent();
        List<Map<String, Object>> answers = StartRunner.await(() -> {
            // the answers to this question (the shared server keeps other tests' answers too)
            List<Map<String, Object>> kept = StartRunner.server.stored("Question", "ReplyQuestionV2");
            kept.removeIf(answer -> !String.valueOf(questionId).equals(answer.get("QuestionId")));
            return kept.isEmpty() ? null : kept;
        });
        assertEquals(String.valueOf(questionId), answers.get(0).get("QuestionId"));
        assertTrue(URLDecoder.decode(String.valueOf(answers.get(0).get("Detail")), "utf-8").startsWith(ANSWER + "[br]"));
        // the question's page opens the answer: its page holds the picture's address, which serves it
        Intent opened = StartRunner.await(() -> shadowOf(question).getNextStartedActivity());
        Activity answer = Robolectric.buildActivity(CirclePostJobTest.activityClass(opened), opened).setup().get();
        String html = StartRunner.await(() -> QuestionJobTest.loaded(answer.getWindow().getDecorView()));
        assertTrue(html, html.contains(ANSWER));
        assertEquals(html, Collections.singletonList("320x240"), CirclePostJobTest.servedPictures(html));
    }
}
