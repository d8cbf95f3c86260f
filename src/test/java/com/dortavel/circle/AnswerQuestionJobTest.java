package com.dortavel.circle;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.dortavel.dongdongbroker.R;
import com.dortavel.dongdongbroker.StartRunner;
import com.dortavel.dongdongbroker.circle.ReplyQuestionActivity;
import com.dortavel.service.post.PostService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Answering a question in the circle's Q&A: the broker writes the answer on ReplyQuestionActivity and posts it;
 * PostService's PostComment task signs and sends it, and the server keeps it as an answer to that question.
 */
@RunWith(RobolectricTestRunner.class)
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
        Intent intent = new Intent(app, ReplyQuestionActivity.class)
                .putExtra("QuestionId", ((Number) questionId).intValue()).putExtra("ProjectId", 0);
        ReplyQuestionActivity screen = Robolectric.buildActivity(ReplyQuestionActivity.class, intent).setup().get();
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
        assertEquals(ANSWER, URLDecoder.decode(String.valueOf(answers.get(0).get("Detail")), "utf-8"));
    }
}
