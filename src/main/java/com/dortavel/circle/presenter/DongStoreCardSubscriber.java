/*
 * Turns a store card response into an author card in the article page. On status 200 with non-null
 * Data it builds HTML with ArticleHtml.buildAuthorCard, escapes it and calls
 * insertAgentUserCardHtml through a javascript: URL. Errors change nothing.
 */
package com.dortavel.circle.presenter;

import com.google.gson.Gson;
import com.dortavel.entity.DongStoreCardEntity;
import com.dortavel.entity.JsonResponse;
import com.dortavel.net.StringObserver;
import com.dortavel.circle.html.ArticleHtml;

import java.lang.reflect.Type;

class DongStoreCardSubscriber extends StringObserver {
    final ArticleDetailPresenter articlePresenter;
    private Gson gson = new Gson();


    DongStoreCardSubscriber(ArticleDetailPresenter articlePresenter) {
        this.articlePresenter = articlePresenter;
    }

    @Override
    public void onNext(String response) {
        onDongStoreCardLoaded(response);
    }

    public void onDongStoreCardLoaded(String json) {
        if (articlePresenter.getView() == null || articlePresenter.getView().getContext() == null) {
            return;
        }
        // The token subclass keeps the generic arguments, so Gson fills Data as a
        // DongStoreCardEntity.
        Type type = new DongStoreCardTypeToken(this).getType();
        JsonResponse<DongStoreCardEntity, Object> response = gson.fromJson(json, type);
        if (response.StatsCode == 200 && response.Data != null) {
            String cardHtml = ArticleHtml.buildAuthorCard(response.Data);
            articlePresenter.getView().webViewLoadUrl("javascript:insertAgentUserCardHtml('" + toJsStringContent(cardHtml) + "')");
        }
    }

    /**
     * Escapes text for a single-quoted JavaScript literal. Backslash, quotes, CR and LF become
     * escapes, % becomes \x25 so URL decoding of the javascript: URL cannot alter the text, and
     * U+2028/U+2029 become escapes because older engines end a line there. For example, it's 5%
     * turns into it\'s 5\x25, and null turns into the text null.
     */
    private static String toJsStringContent(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length() + 16);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '%': sb.append("\\x25"); break;
                case 0x2028: sb.append("\\u2028"); break;
                case 0x2029: sb.append("\\u2029"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    @Override
    public void onError(Throwable throwable) {
        if (articlePresenter.getView() == null) {
            return;
        }

    }
}
