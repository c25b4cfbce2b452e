/*
 * Models the JSON body of a transactional email request for Gson: a Message holds personalizations
 * with recipients and template data, a sender, content parts and attachments. CollectionAdapter
 * and DynamicTemplateData shape that JSON, the first by turning empty collections into null and
 * the second by stripping dashes around template keys.
 */
package com.rb.rocketbook.Model;

import androidx.annotation.NonNull;

import gson.JsonArray;
import gson.JsonElement;
import gson.JsonSerializationContext;
import gson.JsonSerializer;

import com.rb.rocketbook.Core.App;
import com.rb.rocketbook.R;

import annotations.SerializedName;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings("unused")
public class SendGrid {
    private static final String SEND_EMAIL = "notes@mailer.example";
    public static long CHARACTER_LIMIT = 10000;

    public static class Attachment {
        public String content;
        /**
         * transient keeps this field out of Gson output; the other fields are serialized.
         */
        public transient String file;
        public String text_content;
        @SerializedName("filename")
        public String name;
        public String type;
        public String disposition;
        public String content_id;

    }
    public static class CollectionAdapter implements JsonSerializer<Collection<?>> {
        @Override
        public JsonElement serialize(Collection<?> src, Type typeOfSrc, JsonSerializationContext context) {
            // For an empty list the adapter emits null, never an empty array.
            if (src == null || src.isEmpty()) // exclusion is made here
                return null;

            JsonArray array = new JsonArray();

            for (Object child : src) {
                JsonElement element = context.serialize(child);
                array.add(element);
            }

            return array;
        }
    }

    public static class Content {
        public String type = "text/html";
        @SerializedName("value")
        public String html;

        public Content(String type, String html) {
            this.type = type;
            this.html = html;
        }
    }

    public static class Message {
        /**
         * singletonList is immutable, so callers fill this one Personalization in place or replace
         * the whole list.
         */
        public List<Personalization> personalizations = Collections.singletonList(new Personalization());
        public Recipient from = Recipient.from();
        public Recipient reply_to;
        public List<Content> content = new ArrayList<Content>();
        public List<Attachment> attachments = new ArrayList<Attachment>();
        public String subject;
        public String template_id;
        public String userId;
    }

    public static class Recipient {
        public String email, name;
        public Recipient(String email, String name) {
            this.email = email;
            this.name = name;
        }

        public static Recipient from() {
            return new Recipient(SEND_EMAIL, "Notes App");
        }

        /**
         * The display name comes from a formatted string resource, so App.getInstance() must
         * already return a working instance.
         */
        public static Recipient from(String userName) {
            String fromName = App.getInstance().getResources().getString(R.string.sendgrid_from, userName);
            return new Recipient(SEND_EMAIL, fromName);
        }
    }

    public static class DynamicTemplateData extends HashMap<String,Object> {
        private static final String REGEX_KEY_PATTERN_FILTER = "-(.*)-";

        /**
         * Inserts one entry at a time through put so every key gets the dash filter, rather than
         * relying on HashMap.putAll, whose inserts need not go through this put.
         */
        @Override
        public void putAll(@NonNull Map<? extends String, ?> map) {
            for (Entry<? extends String, ?> entry : map.entrySet()) {
                this.put(entry.getKey(), entry.getValue());
            }
        }

        public void setSubject(String subject) {
            this.put("subject", subject);
        }

        @Override
        public Object put(String key, Object value) {
            // matches() needs the whole key wrapped in dashes: "-first_name-" is stored as
            // "first_name", "-a-b-" as "a-b" since .* is greedy, and "subject" stays unchanged.
            Pattern pattern = Pattern.compile(REGEX_KEY_PATTERN_FILTER);
            Matcher matcher = pattern.matcher(key);
            if (matcher.matches()) {
                String filteredKey = matcher.group(1);
                return super.put(filteredKey, value);
            } else {
                return super.put(key, value);
            }
        }
    }

    public static class Personalization {
        public List<Recipient> to = new ArrayList<Recipient>();
        public HashMap<String, Object> substitutions = new HashMap<String,Object>();
        /**
         * Null until set; being a DynamicTemplateData, any keys put into it get the dash filter.
         */
        public DynamicTemplateData dynamic_template_data = null;
        public String subject;
    }
}
