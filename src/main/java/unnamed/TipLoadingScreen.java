/*
 * Paints a random tip and a progress bar with a sprite riding its end, raising progress by 3 on
 * each paint up to 100. The constructor registers the screen as its own painter through setScene
 * and picks a sprite frame and a tip at random. reset drops these references, so paint must not
 * run after it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
public final class TipLoadingScreen extends TimedScreen implements Painter {
	public Sprite cpuLabel;
	public String texts[];
	public String tipLabel;
	public int main;
	
	public TipLoadingScreen(int size) {
		super(size);
		this.texts = new String[]{"战斗中使用特级药品不消耗回合。",
				  "<魂力>的作用是多种多样的。", 
				  "合成出的装备比商店卖的要好很多。", 
				  "如果忘记接下来要做什么就去查看系统里的任务提示。", 
				  "反击系统很强大。", 
				  "连击系统很变态。", 
				  "先制反击很赖皮。", 
				  "武技等级越高就越厉害，最高为10级。", 
				  "星盘中的各个星辰不仅可以大幅度提升人物属性，还能习得很多有用的被动技能。", 
				  "开着酷乐机车不会遇敌且移动速度加快一倍。", 
				  "去到一个新的地方先搜索一遍宝箱是不错的选择。", 
				  "从天赋中可以领悟到新的强力武技。", 
				  "<力道>影响攻击力。", 
				  "<速度>影响战斗出手顺序。", 
				  "<根骨>影响防御力。", 
				  "<智力>影响内力值。", 
				  "<体能>影响体力值。", 
				  "物品的售价为买入价的一半。", 
				  "<灭魂九天>秒杀一切敌人。",
				  "<玄武之魂>免疫一切异常状态。",
				  "尽量注入星辰来提升人物属性。",
				  "红色名称的敌人都很厉害，一定要小心对付。",
				  "为了避免被敌人虐待，一定要记得及时更换装备哦！",
				  "关闭音乐可以提高游戏效率。",
				  "按7键打开地图。",
				  "【绝世神器】天下无敌。"};
		this.tipLabel = "温馨提示：";
		this.setScene(this);
		this.cpuLabel = new Sprite("/other/che.sprite", "/other/che.png");
		// main first picks a slot to choose the sprite frame (main * 8 + 3, e.g. 2 gives frame
		// 19), and is then reused as the tip index.
		this.main = ScreenUtil.randomRange(0, GameConfig.labelGrid.length - 1);
		this.cpuLabel.setFrame(this.main * 8 + 3);
		this.main = ScreenUtil.randomRange(0, this.texts.length);
	}

	@Override
	public final void reset() {
		if(super.currentScene != null) {
			super.currentScene = null;
		}

		if(this.texts != null) {
			for(int i = 0; i < this.texts.length; i++) {
				this.texts[i] = null;
			}
			this.texts = null;
		}

		if(this.tipLabel != null) {
			this.tipLabel = null;
		}

		if(this.cpuLabel != null) {
			this.cpuLabel.image = null;
			this.cpuLabel = null;
		}
	}

	@Override
	public final void paint(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, GameConfig.itemCount, GameConfig.itemSpacing);
		g.setColor(3355443);
		g.fillRect(3, GameConfig.itemSpacing - 8 - GameConfig.imageCache.getHeight() - 5, GameConfig.itemCount - 6, 1);
		g.fillRect(3, GameConfig.itemSpacing - 8 - GameConfig.imageCache.getHeight() - 5 - 3, GameConfig.itemCount - 6, 1);
		// Splits the bar width into a per-percent step and a remainder so that the bar fills
		// exactly at 100: e.g. itemCount 176 gives 170 = 1 * 100 + 70, so the bar spans 70 pixels
		// at 0% and 170 at 100%.
		int temp = (GameConfig.itemCount - 6)/100;
		int remain = (GameConfig.itemCount - 6) - temp*100;
		g.setColor(10066329);
		g.fillRect(3, GameConfig.itemSpacing - 8 - GameConfig.imageCache.getHeight() - 5 - 1, temp*this.progress + remain, 1);
		g.setColor(13421772);
		g.fillRect(3, GameConfig.itemSpacing - 8 - GameConfig.imageCache.getHeight() - 5 - 2, temp*this.progress + remain, 1);
		// Places the sprite relative to the bar's current end, 16 pixels to its left.
		this.cpuLabel.setPosition(3 + (temp*this.progress + remain) - 16, GameConfig.itemSpacing - 8 - GameConfig.imageCache.getHeight() - 5 - 2 - 2);
		this.cpuLabel.update();
		this.cpuLabel.draw(g);
		g.setColor(16777215);
		TimedScreen.drawWrappedText(g, this.tipLabel, this.texts[this.main], 5, 5, GameConfig.itemCount - 10);
		// Each paint advances progress here; starting from 0, it takes 34 paints to reach 100, the
		// last step being capped from 102.
		this.progress += 3;
		
		if(this.progress > 100) {
			this.progress = 100;
		}
		
		// Anchor 40 is Graphics.RIGHT | BOTTOM, so the text ends 8 pixels inside the bottom-right
		// corner.
		g.drawString(new StringBuffer().append("加载中...").append(this.progress).append("%").toString(), GameConfig.itemCount - 8, GameConfig.itemSpacing - 8, 40);
	}
}
