package com.fendedex.game.wordcrossy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import unnamed.AdConfigStore;

public class AppStartTest extends GameTestBase {
    @Test
    public void gameScreenStartsTheAdLibraryFromTheBundledConfig() {
        startGame();
        assertTrue(logged("FlurryAgent", "启动应用进程"));
        assertTrue(logged("Answers", "初始化完成"));
        assertTrue(await(() -> AdConfigStore.getInstance(game).getAdConfigVersion() == 11));
    }
}
