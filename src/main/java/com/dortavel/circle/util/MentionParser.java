/*
 * Static helpers for text sent with posts and replies. One maps a reply error code to a message,
 * and the others pull user ids, @-mentions and tags out of "id|name" lists and "[at:id,name]"
 * markers. No state is shared between them, and each method works only on its arguments.
 */
package com.dortavel.circle.util;

import android.support.v4.util.Pair;

import com.dortavel.common.util.StringUtils;
import com.dortavel.entity.circle.TagEntity;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MentionParser {

    /**
     * 获取错误消息反馈
     */
    public static String getReplyErrorText(int ecode, String msg){
        // Code 0 and any code not listed fall back to msg; only -2 and 1 to 18 get fixed messages.
        String errorText = msg;
        switch (ecode) {
            case 0 : errorText=msg; break;
            case -2 : errorText="验证成功"; break;
            case 1 : errorText="标题为空"; break;
            case 2 : errorText="论坛版块不存在"; break;
            case 3 : errorText="帖子内容为空"; break;
            case 4 : errorText="帖子内容过多"; break;
            case 5 : errorText="广告电话屏蔽"; break;
            case 6 : errorText="IP禁止发回帖"; break;
            case 7 : errorText="用户密码错误"; break;
            case 8 : errorText="用户邮箱未验证"; break;
            case 9 : errorText="非工作时间频繁发帖"; break;
            case 10 : errorText="深夜频繁发帖"; break;
            case 11 : errorText="用户未登录"; break;
            case 12 : errorText="无效的外部图片地址"; break;
            case 13 : errorText="投票项不能为空"; break;
            case 14 : errorText="投票积分不够"; break;
            case 15 : errorText="活动过期为空"; break;
            case 16 : errorText="标题字数过多"; break;
            case 17 : errorText="论坛暂时处于关闭状态禁止发帖"; break;
            case 18 : errorText="实名用户才能在此版发帖"; break;
        }
        return errorText;
    }

    /**
     * 从"id|名称"逗号分隔的文本中提取用户Id
     */
    public static String extractUserIds(String json){
        String ids = "";
        // Example: "12|Ann,x|Bob,34" gives "12,34"; entries whose first part fails isDigitsOnly
        // are skipped, parseInt drops leading zeros so "007|Al" yields 7, and a null json throws
        // NullPointerException.
        String[] strings = json.split(",");
        for (int i = 0; i < strings.length; i++) {
            String[] _strings = strings[i].split("\\|");
            if(_strings.length > 0 && StringUtils.isDigitsOnly(_strings[0])){
                ids += Integer.parseInt(_strings[0]) + ",";
            }
        }

        // Removes the trailing comma; with no qualifying entry the result is "".
        if(ids.length() > 0){
            return ids.substring(0, ids.length() - 1);
        } else {
            return ids;
        }
    }

    /**
     * 从文本中提取被@的用户Id（去重，最多3个）
     */
    public static String extractMentionIds(String text){
        // The name part is lazy, so each marker ends at its first closing bracket.
        Pattern pattern = Pattern.compile("\\[at:(\\d+),(.*?)\\]");
        Matcher match = pattern.matcher(text);

        List<String> ids = new ArrayList<>();
        while (match.find()) {
            String str = match.group(0);
            // Applying the same pattern's replacement to the matched text leaves just the id
            // digits, the same value as group 1.
            String id = str.replaceAll("\\[at:(\\d+),(.*?)\\]", "$1");
            ids.add(id);
        }

        // LinkedHashSet drops repeats but keeps first-seen order, so
        // "[at:5,A][at:7,B][at:5,A][at:9,C][at:2,D]" gives "5,7,9" once the cap of three applies.
        Set<String> uniqueIds = new LinkedHashSet<>(ids);
        ids.clear();
        ids.addAll(uniqueIds);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < ids.size() && i < 3; i++) {
            sb.append(ids.get(i)).append(",");
        }
        if(sb.length() > 0){
            return sb.substring(0, sb.length() - 1);
        } else {
            return "";
        }
    }

    /**
     * Returns every marker in order as (id, name) pairs, repeats included; an id too long for int
     * makes parseInt throw NumberFormatException.
     */
    public static List<Pair<Integer, String>> parseMentions(String text){
        List<Pair<Integer, String>> mentions = new ArrayList<>();
        Pattern pattern = Pattern.compile("\\[at:(\\d+),(.*?)\\]");
        Matcher match = pattern.matcher(text);
        while (match.find()) {
            int userId = Integer.parseInt(match.group(1));
            String userName = match.group(2);
            mentions.add(Pair.create(userId, userName));
        }
        return mentions;

    }

    public static ArrayList<TagEntity> parseTags(String jsonStr){
        ArrayList<TagEntity> tags = new ArrayList<>();
        String[] entries = jsonStr.split(",");
        for(String str: entries){
            String[] parts = str.split("\\|");
            // An entry needs exactly one bar, a numeric id and a non-blank name:
            // "3|Sea,x|y,4|,5|a|b" yields only tag 3 "Sea", since split drops the empty part of
            // "4|".
            if (parts.length ==2 && !StringUtils.isBlank(parts[1]) && StringUtils.isDigitsOnly(parts[0])){
                tags.add(new TagEntity(Integer.parseInt(parts[0]), parts[1]));
            }
        }
        return tags;
    }
}
