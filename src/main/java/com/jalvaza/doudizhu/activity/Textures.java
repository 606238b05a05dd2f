/*
 * Holds the game's textures as public static fields, all filled in one pass by load(); until
 * load() runs, the single-texture fields and the plane, bomb, straight, rocket and spring arrays
 * are null, and the preallocated arrays hold null entries. Most images come from files under
 * CacheHoder.POKERPATH, while bg_new, endResult_close and cancelRobot come from Android drawable
 * ids. Card images come in big, middle and small sizes, each with red and black rank images, suit
 * images and jokers. Drawing code picks the array by size and indexes it by rank or suit. Each
 * texture gets autoRelease() right after it is created.
 */
package com.jalvaza.doudizhu.activity;

import com.jalvaza.doudizhu.service.CacheHoder;
import com.wiyun.engine.opengl.Texture2D;

/**
 * @ClassName: Textures 
 * @Description: 纹理集合
 */
public class Textures {
	
	public static Texture2D bg_new;
	
	/**
	 * Index 0 and index 5 both load 0_l.png, index 4 loads 0_r.png, and indexes 1 to 3 load 1.png
	 * to 3.png.
	 */
	public static Texture2D [] scores=new Texture2D[6];
	/**
	 * These arrays are allocated inside load(): plane has 9 frames, bomb 7, straight 6 and rocket
	 * 6. Element i is read from the file numbered i+1, e.g. bomb[0] from boom_1.png.
	 */
	public static Texture2D[] plane,bomb,straight,rocket;//plane:飞机;bomb:炸弹;straight:顺子;rocket:火箭
	
	/**
	 * Paths are relative to CacheHoder.POKERPATH, and num[i] is loaded from num_name[i]. Indexes 0
	 * to 9 are the digit images, 10 is the negative sign and 11 the positive sign.
	 */
	public static String [] num_name={"textures/zero.png","textures/one.png","textures/two.png","textures/three.png","textures/four.png",
	                       "textures/five.png","textures/six.png","textures/seven.png","textures/eight.png","textures/nine.png",
	                       "textures/negative.png","textures/positive.png"}; 
	public static Texture2D[] num =new Texture2D[12];
	
	/**
	 * 大牌
	 */
	public static Texture2D [] big_number_red=new Texture2D[13];
	/**
	 * Like big_number_red, this is indexed by rank position: 0 is A, 1 to 9 are 2 to 10, 10 is J,
	 * 11 is Q and 12 is K, matching the label loop in load().
	 */
	public static Texture2D [] big_number_black=new Texture2D[13];
	/**
	 * Indexes 0 to 3 are club, spade, heart and diamond; indexes 4 to 7 are the small_ variants of
	 * the same suits in the same order.
	 */
	public static Texture2D [] big_color=new Texture2D[8];
	/**
	 * Index 0 is the red (R) picture and index 1 the black (B) one; big_q_tu and big_k_tu follow
	 * the same order.
	 */
	public static Texture2D [] big_j_tu=new Texture2D[2];
	public static Texture2D [] big_q_tu=new Texture2D[2];
	public static Texture2D [] big_k_tu=new Texture2D[2];
	/**
	 * Holds one picture per suit, in the same club, spade, heart, diamond order as big_color.
	 */
	public static Texture2D [] big_a_tu=new Texture2D[4];
	/**
	 * 中牌
	 */
	public static Texture2D [] middle_number_red=new Texture2D[13];
	public static Texture2D [] middle_number_black=new Texture2D[13];
	/**
	 * Suit order 0 to 3 is club, spade, heart, diamond, as in big_color; small_color uses the same
	 * order.
	 */
	public static Texture2D [] middle_color=new Texture2D[4];
	
	/**
	 * 小牌
	 */
	public static Texture2D [] small_number_red=new Texture2D[13];
	public static Texture2D [] small_number_black=new Texture2D[13];
	public static Texture2D [] small_color=new Texture2D[4];
	
	public static Texture2D small_poker_front;
	public static Texture2D middle_poker_front;
	public static Texture2D big_poker_front;
	
	public static Texture2D small_big_joker;
	public static Texture2D small_small_joker;
	public static Texture2D middle_big_joker;
	public static Texture2D middle_small_joker;
	public static Texture2D big_big_joker;
	public static Texture2D big_small_joker;
	
	public static Texture2D landlord_win_mark;
	public static Texture2D farmer_win_mark;
	public static Texture2D win_mark;
	public static Texture2D lose_mark;
	/**
	 * Indexes 0 to 9 hold digit images and index 10 the plus sign; lose_number has the same layout
	 * with a minus sign at index 10.
	 */
	public static Texture2D[] win_number=new Texture2D[11];
	public static Texture2D[] lose_number=new Texture2D[11];
	
	public static Texture2D endResultBG;
	public static Texture2D endResult_close;
	
	/**
	 * Five frames are allocated in load(), and spring[i] is read from spring_(i+1).png.
	 */
	public static Texture2D [] spring;
	
	public static Texture2D cancelRobot;
	
	/**
	 * 剩余牌的数量
	 */
	public static Texture2D card_shengyu[]=new Texture2D[10];
	/**
	 * Must run before any field here is read. A second call allocates new plane, bomb, straight,
	 * rocket and spring arrays, while the entries of the preallocated arrays are overwritten in
	 * place.
	 */
	public static void load() {
		bg_new=Texture2D.makePNG(R.drawable.bg_new);
		bg_new.autoRelease();
		scores[0]=Texture2D.makePNG(CacheHoder.POKERPATH+"textures/0_l.png");
		scores[0].autoRelease();
		scores[1]=Texture2D.makePNG(CacheHoder.POKERPATH+"textures/1.png");
		scores[1].autoRelease();
		scores[2]=Texture2D.makePNG(CacheHoder.POKERPATH+"textures/2.png");
		scores[2].autoRelease();
		scores[3]=Texture2D.makePNG(CacheHoder.POKERPATH+"textures/3.png");
		scores[3].autoRelease();
		scores[4]=Texture2D.makePNG(CacheHoder.POKERPATH+"textures/0_r.png");
		scores[4].autoRelease();
		scores[5]=Texture2D.makePNG(CacheHoder.POKERPATH+"textures/0_l.png");
		scores[5].autoRelease();
		plane=new Texture2D[9];
		for(int i=0,l=plane.length;i<l;i++) {
			plane[i]=Texture2D.makePNG(CacheHoder.POKERPATH+"textures/plane_"+(i+1)+".png");
			plane[i].autoRelease();
		}
		bomb=new Texture2D[7];
		for(int i=0,l=bomb.length;i<l;i++) {
			bomb[i]=Texture2D.makePNG(CacheHoder.POKERPATH+"textures/boom_"+(i+1)+".png");
			bomb[i].autoRelease();
		}
		straight=new Texture2D[6];
		for(int i=0,l=straight.length;i<l;i++) {
			straight[i]=Texture2D.makePNG(CacheHoder.POKERPATH+"textures/straight_"+(i+1)+".png");
			straight[i].autoRelease();
		}
		rocket=new Texture2D[6];
		for(int i=0,l=rocket.length;i<l;i++) {
			rocket[i]=Texture2D.makePNG(CacheHoder.POKERPATH+"textures/rocket_"+(i+1)+".png");
			rocket[i].autoRelease();
		}
		// The bound comes from num_name, so adding a path without enlarging num beyond its 12
		// slots would throw ArrayIndexOutOfBoundsException.
		for (int i = 0; i < num_name.length; i++) {
			num[i] = Texture2D.makePNG(CacheHoder.POKERPATH+num_name[i]);
			num[i].autoRelease();
		}
		for (int i = 0; i < 13; i++) {
			// This local String shadows the static num array for the rest of the loop body, so num
			// here is the rank label.
			String num;
			// Maps index to label as 0 → A, 10 → J, 11 → Q, 12 → K and otherwise i+1. For example,
			// i=9 gives "10" and loads poker/big/10R.png.
			if (i == 0) {
				num = "A";
			} else if (i == 10) {
				num = "J";
			} else if (i == 11) {
				num = "Q";
			} else if (i == 12) {
				num = "K";
			} else {
				num = String.valueOf(i + 1);
			}
			// Each rank loads six images: red (R) and black (B) from each of the big, middle and
			// small folders.
			big_number_red[i]= Texture2D.makePNG(CacheHoder.POKERPATH
					+ "poker/big/" + num + "R.png");
			big_number_red[i].autoRelease();
			big_number_black[i]=Texture2D.makePNG(CacheHoder.POKERPATH
					+ "poker/big/" + num + "B.png");
			big_number_black[i].autoRelease();
			middle_number_red[i]=Texture2D.makePNG(CacheHoder.POKERPATH
					+ "poker/middle/" + num + "R.png");
			middle_number_red[i].autoRelease();
			middle_number_black[i]=Texture2D.makePNG(CacheHoder.POKERPATH
					+ "poker/middle/" + num + "B.png");
			middle_number_black[i].autoRelease();
			small_number_red[i]=Texture2D.makePNG(CacheHoder.POKERPATH
					+ "poker/small/" + num + "R.png");
			small_number_red[i].autoRelease();
			small_number_black[i]=Texture2D.makePNG(CacheHoder.POKERPATH
					+ "poker/small/" + num + "B.png");
			small_number_black[i].autoRelease();
		}
		
		big_color[0]=Texture2D.makePNG(CacheHoder.POKERPATH
				+ "poker/big/club.png");
		big_color[0].autoRelease();
		big_color[1]=Texture2D.makePNG(CacheHoder.POKERPATH
				+ "poker/big/spade.png");
		big_color[1].autoRelease();
		big_color[2]=Texture2D.makePNG(CacheHoder.POKERPATH
				+ "poker/big/heart.png");
		big_color[2].autoRelease();
		big_color[3]=Texture2D.makePNG(CacheHoder.POKERPATH
				+ "poker/big/dianmond.png");
		big_color[3].autoRelease();
		big_color[4]=Texture2D.makePNG(CacheHoder.POKERPATH
				+ "poker/big/small_club.png");
		big_color[4].autoRelease();
		big_color[5]=Texture2D.makePNG(CacheHoder.POKERPATH
				+ "poker/big/small_spade.png");
		big_color[5].autoRelease();
		big_color[6]=Texture2D.makePNG(CacheHoder.POKERPATH
				+ "poker/big/small_heart.png");
		big_color[6].autoRelease();
		big_color[7]=Texture2D.makePNG(CacheHoder.POKERPATH
				+ "poker/big/small_dianmond.png");
		big_color[7].autoRelease();

		big_j_tu[0]=Texture2D.makePNG(CacheHoder.POKERPATH
				+ "poker/big/JRtu.png");
		big_j_tu[0].autoRelease();
		big_j_tu[1]=Texture2D.makePNG(CacheHoder.POKERPATH
				+ "poker/big/JBtu.png");
		big_j_tu[1].autoRelease();

		big_q_tu[0]=Texture2D.makePNG(CacheHoder.POKERPATH
				+ "poker/big/QRtu.png");
		big_q_tu[0].autoRelease();
		big_q_tu[1]=Texture2D.makePNG(CacheHoder.POKERPATH
				+ "poker/big/QBtu.png");
		big_q_tu[1].autoRelease();

		big_k_tu[0]=Texture2D.makePNG(CacheHoder.POKERPATH
				+ "poker/big/KRtu.png");
		big_k_tu[0].autoRelease();
		big_k_tu[1]=Texture2D.makePNG(CacheHoder.POKERPATH
				+ "poker/big/KBtu.png");
		big_k_tu[1].autoRelease();

		big_a_tu[0]=Texture2D.makePNG(CacheHoder.POKERPATH
				+ "poker/big/aclubtu.png");
		big_a_tu[0].autoRelease();
		big_a_tu[1]=Texture2D.makePNG(CacheHoder.POKERPATH
				+ "poker/big/aspadetu.png");
		big_a_tu[1].autoRelease();
		big_a_tu[2]=Texture2D.makePNG(CacheHoder.POKERPATH
				+ "poker/big/ahearttu.png");
		big_a_tu[2].autoRelease();
		big_a_tu[3]=Texture2D.makePNG(CacheHoder.POKERPATH
				+ "poker/big/adianmondtu.png");
		big_a_tu[3].autoRelease();

		middle_color[0]=Texture2D.makePNG(CacheHoder.POKERPATH
				+ "poker/middle/club.png");
		middle_color[0].autoRelease();
		middle_color[1]=Texture2D.makePNG(CacheHoder.POKERPATH
				+ "poker/middle/spade.png");
		middle_color[1].autoRelease();
		middle_color[2]=Texture2D.makePNG(CacheHoder.POKERPATH
				+ "poker/middle/heart.png");
		middle_color[2].autoRelease();
		middle_color[3]=Texture2D.makePNG(CacheHoder.POKERPATH
				+ "poker/middle/dianmond.png");
		middle_color[3].autoRelease();

		small_color[0]=Texture2D.makePNG(CacheHoder.POKERPATH
				+ "poker/small/club.png");
		small_color[0].autoRelease();
		small_color[1]=Texture2D.makePNG(CacheHoder.POKERPATH
				+ "poker/small/spade.png");
		small_color[1].autoRelease();
		small_color[2]=Texture2D.makePNG(CacheHoder.POKERPATH
				+ "poker/small/heart.png");
		small_color[2].autoRelease();
		small_color[3]=Texture2D.makePNG(CacheHoder.POKERPATH
				+ "poker/small/dianmond.png");
		small_color[3].autoRelease();
		
		// Joker fields are named size first, then joker kind; for example, big_small_joker reads
		// poker/big/small_joker.png.
		big_small_joker=Texture2D.makePNG(CacheHoder.POKERPATH
				+ "poker/big/small_joker.png");
		big_small_joker.autoRelease();
		big_big_joker=Texture2D.makePNG(CacheHoder.POKERPATH
				+ "poker/big/big_joker.png");
		big_big_joker.autoRelease();
		
		middle_small_joker=Texture2D.makePNG(CacheHoder.POKERPATH
				+ "poker/middle/small_joker.png");
		middle_small_joker.autoRelease();
		middle_big_joker=Texture2D.makePNG(CacheHoder.POKERPATH
				+ "poker/middle/big_joker.png");
		middle_big_joker.autoRelease();
		
		small_small_joker=Texture2D.makePNG(CacheHoder.POKERPATH
				+ "poker/small/small_joker.png");
		small_small_joker.autoRelease();
		small_big_joker=Texture2D.makePNG(CacheHoder.POKERPATH
				+ "poker/small/big_joker.png");
		small_big_joker.autoRelease();
		
		big_poker_front=Texture2D.makePNG(CacheHoder.POKERPATH
				+ "poker/big/front.png");
		big_poker_front.autoRelease();
		middle_poker_front=Texture2D.makePNG(CacheHoder.POKERPATH
				+ "poker/middle/front.png");
		middle_poker_front.autoRelease();
		small_poker_front=Texture2D.makePNG(CacheHoder.POKERPATH
				+ "poker/small/front.png");
		small_poker_front.autoRelease();
		
		endResultBG=Texture2D.makePNG(CacheHoder.POKERPATH+"textures/window_jiesuan.png");
		endResultBG.autoRelease();
		
		landlord_win_mark=Texture2D.makePNG(CacheHoder.POKERPATH+"textures/dizhusheng.png");
		landlord_win_mark.autoRelease();
		
		farmer_win_mark=Texture2D.makePNG(CacheHoder.POKERPATH+"textures/nongminsheng.png");
		farmer_win_mark.autoRelease();
		
		win_mark=Texture2D.makePNG(CacheHoder.POKERPATH+"textures/win_icon.png");
		win_mark.autoRelease();
		
		lose_mark=Texture2D.makePNG(CacheHoder.POKERPATH+"textures/lose_icon.png");
		lose_mark.autoRelease();
		
		// Index 10 is past the digit range and takes the sign image, so the files run from
		// win_num_0 to win_num_9, then win_+.png.
		for(int i=0;i<11;i++){
			if(i<10){
				win_number[i]=Texture2D.makePNG(CacheHoder.POKERPATH+"textures/win_num_"+i+".png");
			}else{
				win_number[i]=Texture2D.makePNG(CacheHoder.POKERPATH+"textures/win_+.png");
			}
			win_number[i].autoRelease();
		}
		for(int i=0;i<11;i++){
			if(i<10){
				lose_number[i]=Texture2D.makePNG(CacheHoder.POKERPATH+"textures/lose_num_"+i+".png");
			}else{
				lose_number[i]=Texture2D.makePNG(CacheHoder.POKERPATH+"textures/lose_-.png");
			}
			lose_number[i].autoRelease();
		}
		// Loaded from an Android drawable id rather than a POKERPATH file, like bg_new and
		// cancelRobot.
		endResult_close=Texture2D.makePNG(R.drawable.btn_close);
		endResult_close.autoRelease();
		
		spring=new Texture2D[5];
		for(int i=0,l=spring.length;i<l;i++) {
			spring[i]=Texture2D.makePNG(CacheHoder.POKERPATH+"textures/spring_"+(i+1)+".png");
			spring[i].autoRelease();
		}
		
		cancelRobot=Texture2D.makePNG(R.drawable.robot_cancel);
		cancelRobot.autoRelease();
		
		// card_shengyu[i] reads shengyu_num{i}.png with no offset, so i from 0 to 9 maps straight
		// to the file number.
		for(int i=0,l=card_shengyu.length;i<l;i++){
			card_shengyu[i]=Texture2D.makePNG(CacheHoder.POKERPATH+"textures/shengyu_num"+i+".png");
			card_shengyu[i].autoRelease();
		}
	}

}
