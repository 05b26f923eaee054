/*
 * Builds a fixed table of scratch cards, keyed by integer card id, once when the class is first
 * loaded. The static block calls add once per card. add builds the card's class by reflection to
 * read its price, then records the class name, the string and drawable resource ids, the unlock
 * level and the orientation in parallel maps, and appends the id to an ordered list. After the
 * block, ids() turns that list into the one array shared by every season field. Field order
 * therefore matters: the maps must exist before the block runs and the array must be built after
 * it. The getters and their aliases hand out these same maps, and one card class that fails to
 * load stops the whole class from initializing.
 */
package cardmodel;

import com.dorlador.las_vegas.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The scratch cards the game offers, by card id: the class that builds each card, its name and
 * info strings, its icon, price, unlock level and orientation, and the card lists of each season.
 */
public final class CardCatalog {
	/**
	 * Prefix joined to each short class name in add, for both the reflective load and the
	 * CLASS_NAMES entry; "Card_Neon" is looked up as CARD_PACKAGE + "Card_Neon", so a card class
	 * in another package can't be entered.
	 */
	private static final String CARD_PACKAGE = "com.dorlador.las_vegas.cardview.";

	/**
	 * Parallel maps keyed by card id. add fills every one of them for an id in the same call, so
	 * an id present in one is present in all. They sit above the static block because static
	 * initializers run in textual order, and add would otherwise meet null maps.
	 */
	private static final Map<Integer, String> CLASS_NAMES = new HashMap<Integer, String>();
	/**
	 * Values here and in INFOS and ICONS are Android resource ids from R, not text or pictures;
	 * callers still resolve them through the app's resources.
	 */
	private static final Map<Integer, Integer> NAMES = new HashMap<Integer, Integer>();
	private static final Map<Integer, Integer> INFOS = new HashMap<Integer, Integer>();
	private static final Map<Integer, Integer> ICONS = new HashMap<Integer, Integer>();
	/**
	 * Filled from each card instance's getPrice at load time, not from the rows, so a price
	 * changes only through the card class.
	 */
	private static final Map<Integer, Integer> PRICES = new HashMap<Integer, Integer>();
	/**
	 * Unlock levels exactly as written in the rows; the table uses values from 1 up to 50.
	 */
	private static final Map<Integer, Integer> LEVELS = new HashMap<Integer, Integer>();
	/**
	 * Boxed values: get for an id never entered returns null, and unboxing that into a boolean
	 * throws NullPointerException.
	 */
	private static final Map<Integer, Boolean> LANDSCAPE = new HashMap<Integer, Boolean>();
	/**
	 * Ids in the order add was called, the only ordered view of the catalog, since iteration over
	 * the HashMaps above has no fixed order. A repeated id would appear here twice while the maps
	 * keep only its last row.
	 */
	private static final ArrayList<Integer> IDS = new ArrayList<Integer>();

	static {
		// One line a card:
		// add(id, class, name, info, icon (its _ori art), unlock level, landscape).

		// the starter cards
		add(1089, "Card_Rapid_Refund", R.string.card_rapid_refund_name, R.string.card_rapid_refund_info, R.drawable.card_rapid_refund_ori, 1, true);
		// Each row runs at class load with one reflective instantiation. Row order fixes the order
		// of cardsDefault: 1089 lands at index 0, 1090 at index 1 and 1070 at index 2.
		add(1090, "Card_Match_3_Tripler", R.string.card_match_3_tripler_name, R.string.card_match_3_tripler_info, R.drawable.card_match_3_tripler_ori, 1, true);
		add(1070, "Card_Winner_Chicken", R.string.card_winner_chicken_name, R.string.card_winner_chicken_info, R.drawable.card_winner_chicken_ori, 1, true);
		add(1067, "Card_7_11_21", R.string.card_7_11_21_name, R.string.card_7_11_21_info, R.drawable.card_7_11_21_ori, 1, true);
		// false stores a portrait flag: getLandscapeFlags().get(1018) returns false, while 1083 on
		// the next line returns true.
		add(1018, "Card_Bonus_Hearts", R.string.card_bonus_hearts_name, R.string.card_bonus_hearts_info, R.drawable.card_bonus_hearts_ori, 1, false);
		add(1083, "Card_Double_Cherry", R.string.card_double_cherry_name, R.string.card_double_cherry_info, R.drawable.card_double_cherry_ori, 1, true);
		add(1072, "Card_Black_Jack", R.string.card_black_jack_name, R.string.card_black_jack_info, R.drawable.card_blackjack_ori, 1, true);
		add(1069, "Card_Did_I_Win", R.string.card_did_i_win_name, R.string.card_did_i_win_info, R.drawable.card_did_i_win_ori, 1, false);
		add(1068, "Card_Neon", R.string.card_neon_name, R.string.card_neon_info, R.drawable.card_neon_ori, 1, false);
		add(1071, "Card_Holiday_Doubler", R.string.card_holiday_doubler_name, R.string.card_holiday_doubler_info, R.drawable.card_holiday_doubler_ori, 1, false);

		// Card_10 to Card_Big_Bonus
		add(1021, "Card_10", R.string.card_10_name, R.string.card_10_info, R.drawable.card_10_ori, 2, false);
		// Ids are not entered in numeric order: 1142 follows 1021, so code that needs sorted ids
		// must sort a copy of cardsDefault itself. For this row, cardLevels().get(1142) is 10 and
		// getLandscapeFlags().get(1142) is true.
		add(1142, "Card_1000w", R.string.card_1000w_name, R.string.card_1000w_info, R.drawable.card_1000w_ori, 10, true);
		// The drawable need not match the class name: 1034 uses the _old_ori picture, while 1161
		// on the next line uses card_100x_the_cash_ori, and both unlock at level 20.
		add(1034, "Card_100X_The_Cash", R.string.card_100x_the_cash_name, R.string.card_100x_the_cash_info, R.drawable.card_100x_the_cash_old_ori, 20, false);
		add(1161, "Card_100X_The_Cash_Bonus", R.string.card_100x_the_cash_bonus_name, R.string.card_100x_the_cash_bonus_info, R.drawable.card_100x_the_cash_ori, 20, false);
		add(1074, "Card_100w", R.string.card_100w_name, R.string.card_100w_info, R.drawable.card_100w_ori, 3, false);
		add(1140, "Card_100w_New", R.string.card_100w_new_name, R.string.card_100w_new_info, R.drawable.card_100w_new_ori, 2, true);
		add(1011, "Card_10x_Prize", R.string.card_10x_prize_name, R.string.card_10x_prize_info, R.drawable.card_10x_prize_ori, 3, false);
		// ICONS stores whatever drawable id a row passes, here card_big_cash_ori for Card_1200w;
		// add does no check against the class.
		add(1013, "Card_1200w", R.string.card_1200w_name, R.string.card_1200w_info, R.drawable.card_big_cash_ori, 10, true);
		add(1060, "Card_1200w_NEW", R.string.card_1200w_new_name, R.string.card_1200w_new_info, R.drawable.card_1200w_new_ori, 10, true);
		add(1056, "Card_12_Animals", R.string.card_12_animals_name, R.string.card_12_animals_info, R.drawable.card_12_animals_ori, 5, false);
		// Level 30 sits between the common values; LEVELS.get(1024) returns 30 exactly as written.
		add(1024, "Card_1B_Cash_Spectacular", R.string.card_1b_cash_spectacular_name, R.string.card_1b_cash_spectacular_info, R.drawable.card_1b_cash_spectacular_ori, 30, false);
		add(1143, "Card_2000w", R.string.card_2000w_name, R.string.card_2000w_info, R.drawable.card_2000w_ori, 20, true);
		add(1073, "Card_2016", R.string.card_2016_name, R.string.card_2016_info, R.drawable.card_2016_ori, 2, true);
		add(1061, "Card_2600w", R.string.card_2600w_name, R.string.card_2600w_info, R.drawable.card_2600w_ori, 20, true);
		add(1001, "Card_2600w_NEW", R.string.card_2600w_new_name, R.string.card_2600w_new_info, R.drawable.card_2600w_new_ori, 20, true);
		add(1002, "Card_3_Sheep", R.string.card_3_sheep_name, R.string.card_3_sheep_info, R.drawable.card_3_sheep_ori, 3, true);
		add(1050, "Card_3x_Pink", R.string.card_3x_pink_name, R.string.card_3x_pink_info, R.drawable.card_3x_pink_ori, 2, false);
		add(1005, "Card_Big_Bonus", R.string.card_big_bonus_name, R.string.card_big_bonus_info, R.drawable.card_big_bonus_ori, 2, false);

		// Card_Big_Diamond to Card_Crazy_Dice2
		add(1016, "Card_Chicken_Year", R.string.card_chicken_year_name, R.string.card_chicken_year_info, R.drawable.card_chicken_year_ori, 5, false);
		// Name and info come from separate R.string fields per card, so a row naming a string
		// resource that does not exist fails at compile time, not here.
		add(1097, "Card_Big_Diamond", R.string.card_big_diamond_name, R.string.card_big_diamond_info, R.drawable.card_big_diamond_ori, 5, false);
		add(1036, "Card_Big_Lotto", R.string.card_big_lotto_name, R.string.card_big_lotto_info, R.drawable.card_big_lotto_ori, 2, false);
		add(1033, "Card_Big_Mahjong", R.string.card_big_mahjong_name, R.string.card_big_mahjong_info, R.drawable.card_big_mahjong_ori, 10, true);
		add(1146, "Card_Big_Slots", R.string.card_big_slots_name, R.string.card_big_slots_info, R.drawable.card_big_slots_ori, 3, true);
		add(1057, "Card_Big_Winner", R.string.card_big_winner_name, R.string.card_big_winner_info, R.drawable.card_big_winner_ori, 3, true);
		add(1059, "Card_Black_Jack_21", R.string.card_black_jack_21_name, R.string.card_black_jack_21_info, R.drawable.card_blackjack_21_ori, 2, false);
		add(1012, "Card_Black_Jack_3x", R.string.card_black_jack_3x_name, R.string.card_black_jack_3x_info, R.drawable.card_black_jack_3x_ori, 2, false);
		add(1098, "Card_Blocks", R.string.card_blocks_name, R.string.card_blocks_info, R.drawable.card_blocks_ori, 2, false);
		add(1116, "Card_Catch_Fish", R.string.card_catch_fish_name, R.string.card_catch_fish_info, R.drawable.card_catch_fish_ori, 1, false);
		add(1102, "Card_Center_Mahjong", R.string.card_center_mahjong_name, R.string.card_center_mahjong_info, R.drawable.card_center_mahjong_ori, 2, true);
		add(1126, "Card_Chess", R.string.card_chess_name, R.string.card_chess_info, R.drawable.card_chess_ori, 1, false);
		// The class is Card_Chess2 but its drawable is card_chess_2_ori; the three names in a row
		// are independent.
		add(1020, "Card_Chess2", R.string.card_chess2_name, R.string.card_chess2_info, R.drawable.card_chess_2_ori, 5, false);
		add(1041, "Card_Circus", R.string.card_circus_name, R.string.card_circus_info, R.drawable.card_circus_ori, 10, false);
		add(1075, "Card_Coin_Generator", R.string.card_coin_generator_name, R.string.card_coin_generator_info, R.drawable.card_coin_generator_ori, 2, false);
		add(1003, "Card_Coin_Line", R.string.card_coin_line_name, R.string.card_coin_line_info, R.drawable.card_coin_line_ori, 3, true);
		add(1138, "Card_Crazy_Connect_Line", R.string.card_crazy_connect_line_name, R.string.card_crazy_connect_line_info, R.drawable.card_crazy_connect_line_ori, 8, false);
		add(1006, "Card_Crazy_Dice2", R.string.card_crazy_dice2_name, R.string.card_crazy_dice2_info, R.drawable.card_crazy_dice2_ori, 1, false);

		// Card_Crossway_Money to Card_Fruit_Slot
		add(1134, "Card_Crossway_Money", R.string.card_crossway_money_name, R.string.card_crossway_money_info, R.drawable.card_crossway_money_ori, 3, false);
		add(1128, "Card_Diamant", R.string.card_diamant_name, R.string.card_diamant_info, R.drawable.card_diamant_ori, 2, true);
		add(1118, "Card_Diamond_777", R.string.card_diamond_777_name, R.string.card_diamond_777_info, R.drawable.card_diamond_777_ori, 1, true);
		add(1007, "Card_Diamond_Spectacular", R.string.card_diamond_spectacular_name, R.string.card_diamond_spectacular_info, R.drawable.card_diamond_spectacular_ori, 10, false);
		add(1139, "Card_Dice", R.string.card_dice_name, R.string.card_dice_info, R.drawable.card_dice_ori, 1, true);
		add(1065, "Card_Dog_Year", R.string.card_dog_year_name, R.string.card_dog_year_info, R.drawable.card_dog_year_ori, 5, false);
		add(1154, "Card_Doll_Machine_Tiny", R.string.card_doll_machine_tiny_name, R.string.card_doll_machine_tiny_info, R.drawable.card_doll_machine_tiny_ori, 1, false);
		add(1101, "Card_Dot_Mahjong", R.string.card_dot_mahjong_name, R.string.card_dot_mahjong_info, R.drawable.card_dot_mahjong_ori, 2, false);
		add(1022, "Card_Double_Monkey", R.string.card_double_monkey_name, R.string.card_double_monkey_info, R.drawable.card_double_monkey_ori, 2, true);
		// The class name ends in 2 while its string and drawable keys don't; each map just keeps
		// the values passed in.
		add(1025, "Card_Dragon_Boat_Festival2", R.string.card_dragon_boat_festival_name, R.string.card_dragon_boat_festival_info, R.drawable.card_dragon_boat_festival_ori, 5, false);
		add(1010, "Card_Emerald_777", R.string.card_emerald_777_name, R.string.card_emerald_777_info, R.drawable.card_emerald_777_ori, 5, false);
		add(1008, "Card_Eve_Dinner", R.string.card_eve_dinner_name, R.string.card_eve_dinner_info, R.drawable.card_eve_dinner_ori, 1, true);
		add(1046, "Card_Extreme_Cash", R.string.card_extreme_cash_name, R.string.card_extreme_cash_info, R.drawable.card_extreme_cash_ori, 20, false);
		add(1029, "Card_Extreme_Lucky", R.string.card_extreme_lucky_name, R.string.card_extreme_lucky_info, R.drawable.card_extreme_lucky_ori, 5, false);
		add(1066, "Card_First_Incense", R.string.card_first_incense_name, R.string.card_first_incense_info, R.drawable.card_first_incense_ori, 20, true);
		add(1087, "Card_Fortune_Car", R.string.card_fortune_car_name, R.string.card_fortune_car_info, R.drawable.card_fortune_car_ori, 2, true);
		add(1163, "Card_Fortune_Cat", R.string.card_fortune_cat_name, R.string.card_fortune_cat_info, R.drawable.card_fortune_cat_ori, 1, false);
		add(1145, "Card_Fortune_Dog", R.string.card_fortune_dog_name, R.string.card_fortune_dog_info, R.drawable.card_fortune_dog_ori, 2, true);
		add(1049, "Card_Fortune_Sheep", R.string.card_fortune_sheep_name, R.string.card_fortune_sheep_info, R.drawable.card_fortune_sheep_ori, 2, true);
		add(1095, "Card_Fruit_Party", R.string.card_fruit_party_name, R.string.card_fruit_party_info, R.drawable.card_fruit_party_ori, 1, false);
		add(1092, "Card_Fruit_Slot", R.string.card_fruit_slot_name, R.string.card_fruit_slot_info, R.drawable.card_fruit_slot_ori, 1, false);

		// Card_Full_Mahjong to Card_Golden_Pyramids
		add(1148, "Card_Full_Mahjong", R.string.card_full_mahjong_name, R.string.card_full_mahjong_info, R.drawable.card_full_mahjong_ori, 5, false);
		add(1009, "Card_Get_Bonus", R.string.card_get_bonus_name, R.string.card_get_bonus_info, R.drawable.card_get_bonus_ori, 2, false);
		add(1141, "Card_Go_2022", R.string.card_go_2022_name, R.string.card_go_2022_info, R.drawable.card_go_2022_ori, 5, false);
		add(1166, "Card_Go_Up", R.string.card_go_up_name, R.string.card_go_up_info, R.drawable.card_go_up_ori, 1, false);
		add(1042, "Card_God_Come_Home", R.string.card_god_come_home_name, R.string.card_god_come_home_info, R.drawable.card_god_come_home_ori, 5, false);
		add(1107, "Card_God_Gambler", R.string.card_god_gambler_name, R.string.card_god_gambler_info, R.drawable.card_god_gambler_ori, 2, false);
		add(1038, "Card_Gold_24K", R.string.card_gold_24k_name, R.string.card_gold_24k_info, R.drawable.card_gold_24k_ori, 2, false);
		add(1137, "Card_Gold_999", R.string.card_gold_999_name, R.string.card_gold_999_info, R.drawable.card_gold_999_ori, 2, false);
		add(1014, "Card_Gold_Cave2", R.string.card_gold_cave2_name, R.string.card_gold_cave2_info, R.drawable.card_gold_cave2_ori, 2, false);
		add(1173, "Card_Gold_Dish", R.string.card_gold_dish_name, R.string.card_gold_dish_info, R.drawable.card_gold_dish_ori, 2, false);
		add(1109, "Card_Gold_Leg", R.string.card_gold_leg_name, R.string.card_gold_leg_info, R.drawable.card_gold_leg_ori, 2, true);
		add(1093, "Card_Gold_Mahjong", R.string.card_gold_mahjong_name, R.string.card_gold_mahjong_info, R.drawable.card_gold_mahjong_ori, 3, true);
		add(1062, "Card_Gold_Mountain", R.string.card_gold_mountain_name, R.string.card_gold_mountain_info, R.drawable.card_gold_mountain_ori, 2, false);
		add(1040, "Card_Gold_Rush", R.string.card_gold_rush_name, R.string.card_gold_rush_info, R.drawable.card_gold_rush_ori, 3, false);
		add(1015, "Card_Gold_Way", R.string.card_gold_way_name, R.string.card_gold_way_info, R.drawable.card_gold_way_ori, 2, false);
		add(1175, "Card_Golden_Castle", R.string.card_golden_castle_name, R.string.card_golden_castle_info, R.drawable.card_golden_castle_ori, 5, false);
		// 1004 uses the card_golden_chicken2_ori picture under the plain Card_Golden_Chicken
		// class.
		add(1004, "Card_Golden_Chicken", R.string.card_golden_chicken_name, R.string.card_golden_chicken_info, R.drawable.card_golden_chicken2_ori, 1, true);
		add(1027, "Card_Golden_Pyramids", R.string.card_golden_pyramids_name, R.string.card_golden_pyramids_info, R.drawable.card_golden_pyramids_ori, 3, false);

		// Card_Good_Chance to Card_Loose_Change
		add(1078, "Card_Happy_New_Year", R.string.card_happy_new_year_name, R.string.card_happy_new_year_info, R.drawable.card_happy_new_year_ori, 5, true);
		add(1106, "Card_Good_Chance", R.string.card_good_chance_name, R.string.card_good_chance_info, R.drawable.card_good_chance_ori, 1, true);
		add(1105, "Card_Good_Chicken_Year", R.string.card_good_chicken_year_name, R.string.card_good_chicken_year_info, R.drawable.card_good_chicken_year_ori, 1, true);
		add(1165, "Card_Gopfers", R.string.card_gopfers_name, R.string.card_gopfers_info, R.drawable.card_gopfers_ori, 1, true);
		add(1157, "Card_Grab_Bonus", R.string.card_grab_bonus_name, R.string.card_grab_bonus_info, R.drawable.card_grab_bonus_ori, 3, false);
		add(1104, "Card_Great_Chicken_Year", R.string.card_great_chicken_year_name, R.string.card_great_chicken_year_info, R.drawable.card_great_chicken_year_ori, 1, true);
		add(1053, "Card_Great_Monkey", R.string.card_great_monkey_name, R.string.card_great_monkey_info, R.drawable.card_great_monkey_ori, 1, true);
		add(1124, "Card_Guess_The_Price", R.string.card_guess_the_price_name, R.string.card_guess_the_price_info, R.drawable.card_guess_the_price_ori, 10, false);
		add(1055, "Card_Halloween", R.string.card_halloween_name, R.string.card_halloween_info, R.drawable.card_halloween_ori, 5, false);
		add(1110, "Card_Happy", R.string.card_happy_name, R.string.card_happy_info, R.drawable.card_happy_ori, 1, true);
		add(1077, "Card_Happy_Monkey", R.string.card_happy_monkey_name, R.string.card_happy_monkey_info, R.drawable.card_happy_monkey_ori, 1, false);
		add(1079, "Card_Happy_Year_Days", R.string.card_happy_year_days_name, R.string.card_happy_year_days_info, R.drawable.card_happy_year_days_ori, 5, false);
		add(1081, "Card_Hawaii", R.string.card_hawaii_name, R.string.card_hawaii_info, R.drawable.card_hawaii_ori, 2, true);
		add(1063, "Card_Heaven_Gift", R.string.card_heaven_gift_name, R.string.card_heaven_gift_info, R.drawable.card_heaven_gift_ori, 1, true);
		// Card_Homerun2 uses card_homerun_ori as its icon.
		add(1111, "Card_Homerun2", R.string.card_homerun2_name, R.string.card_homerun2_info, R.drawable.card_homerun_ori, 2, false);
		add(1117, "Card_Hunter", R.string.card_hunter_name, R.string.card_hunter_info, R.drawable.card_hunter_ori, 2, false);
		add(1026, "Card_Imperial_Edict", R.string.card_imperial_edict_name, R.string.card_imperial_edict_info, R.drawable.card_imperial_edict_ori, 2, true);
		add(1047, "Card_Kings_Ransom2", R.string.card_kings_ransom2_name, R.string.card_kings_ransom2_info, R.drawable.card_kings_ransom2_ori, 5, false);
		add(1030, "Card_Las_Vegas2", R.string.card_las_vegas2_name, R.string.card_las_vegas2_info, R.drawable.card_las_vegas2_ori, 5, false);
		add(1133, "Card_Loose_Change", R.string.card_loose_change_name, R.string.card_loose_change_info, R.drawable.card_loose_change_ori, 5, false);

		// Card_Loto_Machine to Card_Money_Vault
		add(1039, "Card_Lucky_Sheep", R.string.card_lucky_sheep_name, R.string.card_lucky_sheep_info, R.drawable.card_lucky_sheep_ori, 5, false);
		add(1080, "Card_Loto_Machine", R.string.card_loto_machine_name, R.string.card_loto_machine_info, R.drawable.card_loto_machine_ori, 2, false);
		add(1136, "Card_Lucky_888", R.string.card_lucky_888_name, R.string.card_lucky_888_info, R.drawable.card_lucky_888_ori, 1, false);
		add(1031, "Card_Lucky_Dog", R.string.card_lucky_dog_name, R.string.card_lucky_dog_info, R.drawable.card_lucky_dog_ori, 1, true);
		add(1086, "Card_Lucky_Fortune", R.string.card_lucky_fortune_name, R.string.card_lucky_fortune_info, R.drawable.card_lucky_fortune_ori, 5, false);
		add(1091, "Card_Lucky_Gems", R.string.card_lucky_gems_name, R.string.card_lucky_gems_info, R.drawable.card_lucky_gems_ori, 3, false);
		add(1112, "Card_Lucky_Numbers", R.string.card_lucky_numbers_name, R.string.card_lucky_numbers_info, R.drawable.card_lucky_numbers_ori, 5, false);
		add(1035, "Card_Lucky_Red_7", R.string.card_lucky_red_7_name, R.string.card_lucky_red_7_info, R.drawable.card_lucky_red_7_ori, 10, false);
		add(1045, "Card_Lucky_Wheel", R.string.card_lucky_wheel_name, R.string.card_lucky_wheel_info, R.drawable.card_lucky_wheel_ori, 1, false);
		add(1058, "Card_Magic", R.string.card_magic_name, R.string.card_magic_info, R.drawable.card_magic_ori, 2, false);
		add(1037, "Card_Mahjong", R.string.card_mahjong_name, R.string.card_mahjong_info, R.drawable.card_mahjong_ori, 2, false);
		add(1122, "Card_Mahjong_Land", R.string.card_mahjong_land_name, R.string.card_mahjong_land_info, R.drawable.card_mahjong_land_ori, 2, true);
		add(1129, "Card_Maxi_Goal", R.string.card_maxi_goal_name, R.string.card_maxi_goal_info, R.drawable.card_maxi_goal_ori, 3, false);
		add(1130, "Card_Miel_Doux", R.string.card_miel_doux_name, R.string.card_miel_doux_info, R.drawable.card_miel_doux_ori, 3, false);
		// The largest unlock level in the table: cardLevels().get(1044) is 50.
		add(1044, "Card_Millionaires", R.string.card_millionaires_name, R.string.card_millionaires_info, R.drawable.card_millionaires_ori, 50, false);
		add(1155, "Card_Money_Come", R.string.card_money_come_name, R.string.card_money_come_info, R.drawable.card_money_come_ori, 2, false);
		add(1064, "Card_Money_Monkey", R.string.card_money_monkey_name, R.string.card_money_monkey_info, R.drawable.card_money_monkey_ori, 1, true);
		add(1150, "Card_Money_Vault", R.string.card_money_vault_name, R.string.card_money_vault_info, R.drawable.card_money_vault_ori, 3, false);

		// Card_Monkey_Year to Card_Secret_Money
		// Card_Red_Firecracker stays out: its id group (1022, 1049, 1062, 1081, 1111, 1121) is full.
		add(1103, "Card_Monkey_Year", R.string.card_monkey_year_name, R.string.card_monkey_year_info, R.drawable.card_monkey_year_ori, 5, false);
		add(1054, "Card_Moon_Festival", R.string.card_moon_festival_name, R.string.card_moon_festival_info, R.drawable.card_moon_festival_ori, 5, false);
		add(1043, "Card_Moon_Festival_Roast", R.string.card_moon_festival_roast_name, R.string.card_moon_festival_roast_info, R.drawable.card_moon_festival_roast_ori, 2, true);
		add(1147, "Card_Mothers_Day", R.string.card_mothers_day_name, R.string.card_mothers_day_info, R.drawable.card_mothers_day_ori, 5, true);
		add(1120, "Card_Multiple_Wheel", R.string.card_multiple_wheel_name, R.string.card_multiple_wheel_info, R.drawable.card_multiple_wheel_ori, 2, false);
		add(1132, "Card_New_Millionnaire", R.string.card_new_millionnaire_name, R.string.card_new_millionnaire_info, R.drawable.card_new_millionnaire_ori, 10, false);
		add(1164, "Card_OOXX", R.string.card_ooxx_name, R.string.card_ooxx_info, R.drawable.card_ooxx_ori, 1, true);
		add(1160, "Card_Ocean_Fortune", R.string.card_ocean_fortune_name, R.string.card_ocean_fortune_info, R.drawable.card_ocean_fortune_ori, 3, false);
		add(1169, "Card_Ocean_Treasure", R.string.card_ocean_treasure_name, R.string.card_ocean_treasure_info, R.drawable.card_ocean_treasure_ori, 2, false);
		add(1156, "Card_Ocean_Treasure2", R.string.card_ocean_treasure2_name, R.string.card_ocean_treasure2_info, R.drawable.card_ocean_treasure2_ori, 3, false);
		// 1121 is one of the ids listed in the note above Card_Monkey_Year. Entering another card
		// under an id already used would overwrite this row's values in every map and list the id
		// twice in cardsDefault.
		add(1121, "Card_Overload_Gold_Train", R.string.card_overload_gold_train_name, R.string.card_overload_gold_train_info, R.drawable.card_overload_gold_train_ori, 2, true);
		add(1017, "Card_Pinball", R.string.card_pinball_name, R.string.card_pinball_info, R.drawable.card_pinball_ori, 5, false);
		add(1167, "Card_Pinball_Classic", R.string.card_pinball_classic_name, R.string.card_pinball_classic_info, R.drawable.card_pinball_classic_ori, 1, false);
		add(1153, "Card_Poker_Master", R.string.card_poker_master_name, R.string.card_poker_master_info, R.drawable.card_poker_master_ori, 2, true);
		// The icon is card_rabbit_girl_ori, while 1180 on the next line uses card_rabbit_gold_ori.
		add(1179, "Card_Rabbit", R.string.card_rabbit_name, R.string.card_rabbit_info, R.drawable.card_rabbit_girl_ori, 1, false);
		add(1180, "Card_Rabbit_Gold", R.string.card_rabbit_gold_name, R.string.card_rabbit_gold_info, R.drawable.card_rabbit_gold_ori, 1, true);
		add(1177, "Card_Red_Envelop_2022", R.string.card_red_envelop_2022_name, R.string.card_red_envelop_2022_info, R.drawable.card_red_envelop_2022_ori, 20, true);
		add(1088, "Card_Rock_Paper_Scissors", R.string.card_rock_paper_scissors_name, R.string.card_rock_paper_scissors_info, R.drawable.card_rock_paper_scissors_ori, 1, false);
		add(1158, "Card_Royal_VS", R.string.card_royal_vs_name, R.string.card_royal_vs_info, R.drawable.card_royal_vs_ori, 5, false);
		add(1113, "Card_Sapphire", R.string.card_sapphire_name, R.string.card_sapphire_info, R.drawable.card_sapphire_ori, 5, false);
		add(1125, "Card_Secret_Money", R.string.card_secret_money_name, R.string.card_secret_money_info, R.drawable.card_secret_money_ori, 1, true);

		// Card_Sign_Secret to Card_Wishes
		// Card_Sign_Secret, Card_Super_Mahjong, Card_Toyball, Card_Tropic_Reels2 and Card_Wild_Cherry are built but stay out: no free id is left for their prize lists.
		add(1023, "Card_Ultimate_Wealth", R.string.card_ultimate_wealth_name, R.string.card_ultimate_wealth_info, R.drawable.card_ultimate_wealth_ori, 20, false);
		// Ids in this group jump from 1023 back to 1028; positions in cardsDefault still follow
		// row order, not id order.
		add(1028, "Card_Signs", R.string.card_signs_name, R.string.card_signs_info, R.drawable.card_signs_ori, 2, false);
		add(1048, "Card_Treasures", R.string.card_treasures_name, R.string.card_treasures_info, R.drawable.card_treasures_ori, 2, false);
		add(1051, "Card_Speed_777", R.string.card_speed_777_name, R.string.card_speed_777_info, R.drawable.card_speed_777_ori, 1, true);
		add(1052, "Card_Super_777", R.string.card_super_777_name, R.string.card_super_777_info, R.drawable.card_super_777_ori, 2, false);
		add(1114, "Card_Wealth_Man", R.string.card_wealth_man_name, R.string.card_wealth_man_info, R.drawable.card_wealth_man_ori, 5, false);
		add(1131, "Card_Vegas", R.string.card_vegas_name, R.string.card_vegas_info, R.drawable.card_vegas_ori, 3, false);
		add(1170, "Card_Slam_Dunk", R.string.card_slam_dunk_name, R.string.card_slam_dunk_info, R.drawable.card_slam_dunk_ori, 2, false);
		add(1171, "Card_Winner_Fight", R.string.card_winner_fight_name, R.string.card_winner_fight_info, R.drawable.card_winner_fight_ori, 5, false);
		add(1172, "Card_Winner_Casino", R.string.card_winner_casino_name, R.string.card_winner_casino_info, R.drawable.card_winner_casino_ori, 5, false);
		add(1174, "Card_Super_Final_Bonus", R.string.card_super_final_bonus_name, R.string.card_super_final_bonus_info, R.drawable.card_super_final_bonus_ori, 2, false);
		add(1176, "Card_Wishes", R.string.card_wishes_name, R.string.card_wishes_info, R.drawable.card_wishes_ori, 2, false);
		// The last row, so 1178 is the final element of cardsDefault and the array's length equals
		// the number of add calls above.
		add(1178, "Card_Tiger_Wealth", R.string.card_tiger_wealth_name, R.string.card_tiger_wealth_info, R.drawable.card_tiger_wealth_ori, 5, false);
	}

	/** Card ids offered in each season (resource type 5550 or default, 5551, 5556). */
	public static final int[] cardsDefault = ids();
	/**
	 * Every season array is the same array object, not a copy. Writing an element through any of
	 * these fields changes what every other field and every caller sees.
	 */
	public static final int[] cards5551 = cardsDefault;
	public static final int[] cards5556 = cardsDefault;
	/**
	 * Same array again; common3Cards holds every entered id, not a subset.
	 */
	public static final int[] common3Cards = cardsDefault;
	/**
	 * Reads cards5551 after it has been assigned, since these fields initialize in order; it still
	 * points at cardsDefault's array.
	 */
	public static final int[] newYearCardIds = cards5551;
	public static final int[] christmasCardIds = cards5556;

	/**
	 * Private and empty, so the catalog is used only through its static members.
	 */
	private CardCatalog() {
	}

	/**
	 * Enters one card. Its price is what the card itself charges ({@link CardBase#getPrice()}).
	 */
	private static void add(int id, String className, int nameRes, int infoRes, int iconRes, int unlockLevel,
			boolean landscape) {
		// Runs before any map is touched, so when the class can't be loaded or built, the
		// exception leaves this id out of every map and out of IDS.
		try {
			// Class.forName loads and initializes the card class, and newInstance calls its
			// no-argument constructor. A class that isn't a CardBase fails the cast with
			// ClassCastException, which the catch below does not handle.
			CardBase card = (CardBase) Class.forName(CARD_PACKAGE + className).newInstance();
			// The instance is used only to read its price and is then dropped; the int from
			// getPrice is autoboxed into the map.
			PRICES.put(id, card.getPrice());
		} catch (ReflectiveOperationException e) {
			// Thrown inside the static block, this surfaces as ExceptionInInitializerError on the
			// first use of CardCatalog, and later uses get NoClassDefFoundError, so one broken row
			// disables the whole catalog.
			throw new IllegalStateException("card " + className, e);
		}
		// Stores the full name, e.g. CARD_PACKAGE + "Card_Neon", so a caller can pass the value
		// straight to Class.forName without adding the prefix again.
		CLASS_NAMES.put(id, CARD_PACKAGE + className);
		NAMES.put(id, nameRes);
		INFOS.put(id, infoRes);
		ICONS.put(id, iconRes);
		LEVELS.put(id, unlockLevel);
		LANDSCAPE.put(id, landscape);
		// Appended last, after every map has the id, so IDS holds only fully entered cards.
		IDS.add(id);
	}

	/**
	 * Called once, from the cardsDefault initializer that follows the static block; if that field
	 * moved above the block, IDS would still be empty and every season array would have length 0.
	 */
	private static int[] ids() {
		int[] ids = new int[IDS.size()];
		for (int i = 0; i < ids.length; i++) {
			// Unboxes each Integer, keeping IDS order, so ids[0] is 1089 and ids[1] is 1090.
			ids[i] = IDS.get(i);
		}
		return ids;
	}

	/** Fully qualified class name of each card, for Class.forName. */
	public static Map<Integer, String> getClassNames() {
		// Returns the live map, not a copy, so a caller's put or remove changes the catalog for
		// every other user.
		return CLASS_NAMES;
	}

	public static Map<Integer, Boolean> getLandscapeFlags() {
		// The same map add fills; an id never entered gives null, not false.
		return LANDSCAPE;
	}

	/** Price of each card in coins. */
	public static Map<Integer, Integer> cardPrices() {
		// Each value is the getPrice result read when the class loaded. This object is also what
		// cardCosts, getCardPrices and getRewardKeys return.
		return PRICES;
	}

	public static Map<Integer, Integer> cardCosts() {
		// Delegates to cardPrices, so every price alias returns the identical map; a change made
		// through one shows through all.
		return cardPrices();
	}

	public static Map<Integer, Integer> getCardPrices() {
		return cardPrices();
	}

	public static Map<Integer, Integer> getRewardKeys() {
		// Returns the price map itself, coins keyed by card id, the same object as cardPrices.
		return cardPrices();
	}

	/** R.string id of each card's name. */
	public static Map<Integer, Integer> cardNames() {
		// Values are R.string ids such as R.string.card_neon_name for 1068; a caller resolves them
		// to text.
		return NAMES;
	}

	public static Map<Integer, Integer> getNameResIds() {
		// Alias returning NAMES, the same object as cardNames.
		return cardNames();
	}

	public static Map<Integer, Integer> getCardNames() {
		// A third route to NAMES; all three name getters share one live map.
		return cardNames();
	}

	/** R.string id of each card's info text. */
	public static Map<Integer, Integer> getInfoImageIds() {
		// Values are each row's infoRes argument, R.string ids such as R.string.card_neon_info,
		// taken unchanged from the rows.
		return INFOS;
	}

	/** Player level that unlocks each card. */
	public static Map<Integer, Integer> cardLevels() {
		// Levels exactly as written in the rows, from 1 to 50; get for an unknown id returns null.
		return LEVELS;
	}

	public static Map<Integer, Integer> getUnlockLevels() {
		// Alias of cardLevels, returning the same LEVELS map.
		return cardLevels();
	}

	/** R.drawable id of each card's picture. */
	public static Map<Integer, Integer> cardIcons() {
		// Values are each row's iconRes, e.g. R.drawable.card_neon_ori for 1068.
		return ICONS;
	}

	public static Map<Integer, Integer> getCardImages() {
		// Returns ICONS through cardIcons; no separate image table exists.
		return cardIcons();
	}

	public static Map<Integer, Integer> getDrawableMap() {
		// The same ICONS map again, keyed by card id.
		return cardIcons();
	}

	public static Map<Integer, Integer> getSnapImages() {
		// Also ICONS, so all four icon getters return one shared, live map.
		return cardIcons();
	}
}
