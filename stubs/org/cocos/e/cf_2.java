package org.cocos.e;

import org.cocos2dx.lib.Cocos2dxActivity;

/** Stand-in for the game template's engine activity, the class the game screen extends. */
public class cf_2 extends Cocos2dxActivity {
}
