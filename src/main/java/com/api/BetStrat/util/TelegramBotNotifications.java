/*
 * Posts text messages to one configured chat through the Telegram Bot API's sendMessage call.
 * Spring injects the API base URL, bot token and chat id through instance setters into static
 * fields. Code can then call the static sender without holding the bean, but only after the
 * context has created this component.
 */
package com.api.BetStrat.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

// Sends messages to the configured chat with the Telegram Bot API's sendMessage
@Component
public class TelegramBotNotifications {

	private static final Logger LOGGER = LoggerFactory.getLogger(TelegramBotNotifications.class);

	/**
	 * Static so the static sender can reach it; all three values stay null until Spring runs the
	 * setters.
	 */
	private static String apiUrl;
	private static String botToken;
	private static String chatId;

	/**
	 * Spring calls this setter with the telegram.api-url property while creating the bean.
	 */
	@Value("${telegram.api-url}")
	public void setApiUrl(final String apiUrl) {
		TelegramBotNotifications.apiUrl = apiUrl;
	}

	@Value("${telegram.bot-token}")
	public void setBotToken(final String botToken) {
		TelegramBotNotifications.botToken = botToken;
	}

	@Value("${telegram.chat-id}")
	public void setChatId(final String chatId) {
		TelegramBotNotifications.chatId = chatId;
	}

	public static void sendToTelegram(final String message) {
		// The chat id and text are URL-encoded as UTF-8, so spaces and ampersands in the message
		// cannot split the query string.
		final String query = "chat_id=" + URLEncoder.encode(chatId, StandardCharsets.UTF_8) + "&text="
				+ URLEncoder.encode(message, StandardCharsets.UTF_8);
		// Opening the stream performs the GET; try-with-resources closes it, and any IOException
		// is logged instead of thrown, so a failed send never reaches the caller.
		try (InputStream response = new URL(apiUrl + "/bot" + botToken + "/sendMessage?" + query).openStream()) {
			LOGGER.info("Telegram message sent: " + new String(response.readAllBytes(), StandardCharsets.UTF_8));
		} catch (IOException e) {
			LOGGER.error("erro ao enviar mensagem para o Telegram -> {}", e.getMessage());
		}
	}

}
