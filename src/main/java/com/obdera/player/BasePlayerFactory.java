/*
 * Keeps one process-wide factory that owns a single playback engine chosen by an integer type,
 * plus a helper that picks a texture- or surface-backed render view. Each getInstance call first
 * destroys the current factory, releasing its player. It then builds a new factory from the
 * application context, config and type, so every call yields a freshly created player. Callers
 * must fetch that player again through getBasePlayer after each getInstance. destroy acts only on
 * the factory that is still current, so a stale reference cannot release the newer player.
 */
package com.obdera.player;

import android.content.Context;
import android.os.Build;

import com.obdera.player.base.BasePlayer;
import com.obdera.player.base.PlayerConfig;
import com.obdera.player.view.RenderView;
import com.obdera.player.view.SurfaceRenderView;
import com.obdera.player.view.TextureRenderView;

/**
 * 播放器 工厂
 */
public class BasePlayerFactory {
	private PlayerConfig config;
	private Context context;
	private BasePlayer basePlayer;
	private static volatile BasePlayerFactory instance = null;

	public synchronized static BasePlayerFactory getInstance(Context context,
			PlayerConfig config, int playerType) {

		// Any existing factory is torn down first; destroy sets instance to null, so the block
		// below always creates a new factory.
		if (instance != null) {
			instance.destroy();
		}

		if (instance == null) {
			synchronized (BasePlayerFactory.class) {
				if (instance == null) {
					// The application context is stored so the factory does not keep a
					// shorter-lived context, such as an Activity, alive.
					instance = new BasePlayerFactory(
							context.getApplicationContext(), config,
							playerType);
				}
			}
		}
		return instance;
	}

	private BasePlayerFactory(Context context, PlayerConfig config,
			int playerType) {
		this.context = context;
		this.config = config;
		createBasePlayer(playerType);
	}

	/**
	 * If a player already exists, it is stopped when playing and kept as is when it already has
	 * the requested type.
	 */
	private void createBasePlayer(int playerType) {

		PlayerLog.info("BasePlayerFactory", "createBasePlayer mBasePlayer: "
				+ basePlayer + ",getBasePlayer(): " + getBasePlayer());

		if (basePlayer != null) {
			if (basePlayer.isPlaying()) {
				PlayerLog.info("BasePlayerFactory",
						"createBasePlayer mBasePlayer.doStop");
				basePlayer.stop();
			}
			if (basePlayer.getPlayerType() == playerType) {
				PlayerLog.info("BasePlayerFactory", "mBasePlayer no need create");
				return;
			}
		}

		// Type codes map to engines: 1 NativeBasicPlayer, 2 VitamioPlayer, 3 AltPlayer, 4
		// StandardPlayer, 11 NativeSurfacePlayer, 13 AltPlayerTwo. 14 and any unlisted value, such
		// as 0 or 5, fall through to FallbackPlayer.
		switch (playerType) {
		case 1:
			basePlayer = new com.obdera.player.mediaplayer.NativeBasicPlayer(context, config);
			break;
		case 2:
			basePlayer = new com.obdera.player.vitamio.VitamioPlayer(context, config);
			break;
		case 11:
			basePlayer = new com.obdera.player.mediaplayer.NativeSurfacePlayer(context, config);
			break;
		case 4:
			basePlayer = new com.obdera.player.exo.StandardPlayer(context, config);
			break;
		case 3:
			basePlayer = new com.obdera.player.ijk.AltPlayer(context, config);
			break;
		case 13:
			basePlayer = new com.obdera.player.ijk.AltPlayerTwo(context, config);
			break;
		case 14:
		default:
			basePlayer = new com.obdera.player.exo.FallbackPlayer(context, config);
			break;

		}
	}

	public BasePlayer getBasePlayer() {
		PlayerLog.info("BasePlayerFactory", "getBasePlayer mBasePlayer: "
				+ basePlayer);
		return basePlayer;
	}

	/**
	 * TextureRenderView is used only when it is requested and the device runs above Jelly Bean
	 * (API 16), that is, API 17 or later. In every other case, including useTextureView false, a
	 * SurfaceRenderView is made. The passed context is used, not the stored application context.
	 */
	public RenderView createRenderView(Context context, boolean useTextureView) {
		RenderView renderView;
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN
				&& useTextureView) {
			renderView = new TextureRenderView(context);
		} else {
			renderView = new SurfaceRenderView(context);
		}
		return renderView;
	}

	/**
	 * Only the current factory releases its player and clears the singleton; a stale one just logs
	 * the mismatch and leaves the newer instance untouched.
	 */
	public void destroy() {
		if (this == instance) {
			PlayerLog.info("BasePlayerFactory", "mPlayerFactory destroy mPlayerFactory: "
					+ instance);
			if (basePlayer != null) {
				basePlayer.release();
				PlayerLog.info("BasePlayerFactory", "mPlayerFactory destroy mBasePlayer: "
						+ basePlayer);
			}
			config = null;
			instance = null;
		} else {
			PlayerLog.info("BasePlayerFactory", "mPlayerFactory destroy, " + instance
					+ " != " + this);
		}
	}


}
