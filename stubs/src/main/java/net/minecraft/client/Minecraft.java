// Stand-in for net.minecraft.client.Minecraft: the one client instance and its state
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.world.entity.Entity;

public class Minecraft {
    private static Minecraft instance;
    public final Options f_91066_ = new Options(); // options
    public final MouseHandler f_91067_ = new MouseHandler(); // mouseHandler
    public final Font f_91062_ = new Font(); // font
    public final GameRenderer f_91063_ = new GameRenderer(); // gameRenderer
    public final LevelRenderer f_91060_ = new LevelRenderer(); // levelRenderer
    public final ParticleEngine f_91061_ = new ParticleEngine(); // particleEngine
    public MultiPlayerGameMode f_91072_; // gameMode
    public ClientLevel f_91073_; // level
    public LocalPlayer f_91074_; // player
    public Screen f_91080_; // screen
    private final Window window = new Window(854, 480, 2.0);
    private final SoundManager soundManager = new SoundManager();
    private final ItemRenderer itemRenderer = new ItemRenderer();
    private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    private final EntityModelSet entityModels = new EntityModelSet();
    private final ModelManager modelManager = new ModelManager();
    private ClientPacketListener connection;
    private Entity cameraEntity;
    private boolean pause;

    public Minecraft() {
        instance = this;
    }

    /**
     * Unlike vanilla, which only returns the instance its constructor stored, this creates a
     * client on first call when none exists.
     */
    public static synchronized Minecraft m_91087_() { // getInstance
        if (instance == null) new Minecraft();
        return instance;
    }

    public Window m_91268_() { // getWindow
        return window;
    }

    public SoundManager m_91106_() { // getSoundManager
        return soundManager;
    }

    public ItemRenderer m_91291_() { // getItemRenderer
        return itemRenderer;
    }

    public BlockRenderDispatcher m_91289_() { // getBlockRenderer
        return blockRenderer;
    }

    public EntityRenderDispatcher m_91290_() { // getEntityRenderDispatcher
        return entityRenderDispatcher;
    }

    public EntityModelSet m_167973_() { // getEntityModels
        return entityModels;
    }

    public ModelManager m_91304_() { // getModelManager
        return modelManager;
    }

    public ClientPacketListener m_91403_() { // getConnection
        return connection;
    }

    public void setConnection(ClientPacketListener connection) {
        this.connection = connection;
    }

    /**
     * Falls back to the player when unset; vanilla returns the stored field alone.
     */
    public Entity m_91288_() { // getCameraEntity
        return cameraEntity != null ? cameraEntity : f_91074_;
    }

    public void m_91118_(Entity entity) { // setCameraEntity
        this.cameraEntity = entity;
    }

    public void m_91156_(ClientLevel level) { // setLevel
        this.f_91073_ = level;
        f_91061_.m_107342_(level);
    }

    public boolean m_91104_() { // isPaused
        return pause;
    }

    /**
     * Unlike vanilla, closing with no level opens no title screen, and opening a screen does not
     * release held keys.
     */
    public void m_91152_(Screen screen) { // setScreen
        if (f_91080_ != null) f_91080_.m_7861_();
        f_91080_ = screen;
        if (screen != null) {
            f_91067_.m_91602_();
            screen.m_6575_(this, window.m_85445_(), window.m_85446_());
        } else if (f_91073_ != null) {
            f_91067_.m_91601_();
        }
    }

    public void tick() {
        // Pauses for any pausing screen over a level; vanilla instead requires an unpublished
        // singleplayer server.
        pause = f_91080_ != null && f_91080_.m_7043_() && f_91073_ != null;
        if (f_91080_ != null) f_91080_.m_86600_();
        if (!pause) {
            f_91063_.m_109148_();
            f_91061_.m_107388_();
            soundManager.tick();
        }
    }
}
