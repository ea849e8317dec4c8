package com.rendafen.lesusworld;

public final class R {
    private R() {}

    public static final class color {
        public static int black = 2131099681;
        public static int black_light = 2131099682;
        public static int golden = 2131099764;
        public static int gray = 2131099765;
        public static int purple_200 = 2131100402;
        public static int purple_500 = 2131100403;
        public static int purple_700 = 2131100404;
        public static int teal_200 = 2131100417;
        public static int teal_700 = 2131100418;
        public static int white = 2131100421;

        private color() {}
    }

    public static final class dimen {
        public static int activity_horizontal_margin = 2131165265;
        public static int activity_vertical_margin = 2131165266;
        public static int fab_margin = 2131165367;
        public static int nav_header_height = 2131165976;
        public static int nav_header_vertical_spacing = 2131165977;

        private dimen() {}
    }

    public static final class drawable {
        public static int button_selector = 2131230852;
        public static int diversion = 2131230877;
        public static int googlebut = 2131230957;
        public static int ic_add_list = 2131230960;
        public static int ic_check = 2131230962;
        public static int ic_exit_fullscreen = 2131230965;
        public static int ic_facebook = 2131230966;
        public static int ic_fullscreen = 2131230967;
        public static int ic_home = 2131230968;
        public static int ic_launcher_background = 2131230970;
        public static int ic_launcher_foreground = 2131230971;
        public static int ic_logout = 2131230972;
        public static int ic_menu_camera = 2131230976;
        public static int ic_menu_gallery = 2131230977;
        public static int ic_menu_slideshow = 2131230978;
        public static int ic_movie = 2131230979;
        public static int ic_perfil = 2131230984;
        public static int ic_play = 2131230985;
        public static int ic_quit = 2131230986;
        public static int ic_serie = 2131230988;
        public static int imgnotfound = 2131230989;
        public static int lesus2 = 2131230990;
        public static int lesusworldlogo = 2131230991;
        public static int miniposter = 2131231013;
        public static int perfil = 2131231064;
        public static int poster = 2131231065;
        public static int progress_bar_custom = 2131231066;
        public static int side_nav_bar = 2131231067;
        public static int streaming = 2131231068;
        public static int userimg = 2131231072;

        private drawable() {}
    }

    public static final class id {
        public static int action_settings = 2131361860;
        public static int adView = 2131361864;
        public static int app_bar_main = 2131361878;
        public static int audiolista = 2131361882;
        public static int banner_date = 2131361887;
        public static int banner_image = 2131361888;
        public static int banner_poster = 2131361889;
        public static int banner_subtitle = 2131361890;
        public static int banner_title = 2131361891;
        public static int btncerrarintro = 2131361908;
        public static int btnlogin = 2131361909;
        public static int btnregistrar = 2131361910;
        public static int btntitulo = 2131361911;
        public static int btnverahora = 2131361912;
        public static int btnvolver = 2131361913;
        public static int buscador = 2131361914;
        public static int buttongoogle = 2131361916;
        public static int buttonimg_play = 2131361917;
        public static int container_fragmento = 2131361945;
        public static int drawer_layout = 2131361987;
        public static int emailperfil = 2131361996;
        public static int exo_fullscreen = 2131362022;
        public static int exoss_fullscreen = 2131362053;
        public static int exoss_next = 2131362054;
        public static int exoss_prev = 2131362055;
        public static int horizontalScrollView = 2131362091;
        public static int imageView = 2131362100;
        public static int imgperfil = 2131362101;
        public static int informacion = 2131362106;
        public static int item_addlist = 2131362111;
        public static int item_audio = 2131362112;
        public static int item_contenedor = 2131362113;
        public static int item_miniposter = 2131362114;
        public static int item_title = 2131362115;
        public static int listafoto = 2131362130;
        public static int loadingMessage = 2131362131;
        public static int loading_progress = 2131362132;
        public static int lomasreciente = 2131362134;
        public static int lomasrecienteseries = 2131362135;
        public static int lomasultimo = 2131362136;
        public static int lomasultimoseries = 2131362137;
        public static int mensake1 = 2131362167;
        public static int mensake2 = 2131362168;
        public static int milista = 2131362171;
        public static int milistas = 2131362172;
        public static int mobile_navigation = 2131362174;
        public static int nav_facebook = 2131362207;
        public static int nav_home = 2131362208;
        public static int nav_host_fragment_content_main = 2131362210;
        public static int nav_logout = 2131362211;
        public static int nav_peliculas = 2131362212;
        public static int nav_perfil = 2131362213;
        public static int nav_quit = 2131362214;
        public static int nav_series = 2131362215;
        public static int nav_view = 2131362216;
        public static int nombreperfil = 2131362229;
        public static int pelicula_descp = 2131362253;
        public static int pelicula_duracion = 2131362254;
        public static int pelicula_fecha = 2131362255;
        public static int pelicula_generos = 2131362256;
        public static int pelicula_rating = 2131362257;
        public static int pelicula_titulo = 2131362258;
        public static int pelicula_vistas = 2131362259;
        public static int peliculasencontradas = 2131362260;
        public static int player_view_full = 2131362263;
        public static int poster_image = 2131362267;
        public static int progressBar = 2131362269;
        public static int quitarbtn = 2131362272;
        public static int recomendados = 2131362275;
        public static int rvcapitulos = 2131362286;
        public static int rvpelis = 2131362287;
        public static int rvseries = 2131362288;
        public static int seriesencontradas = 2131362326;
        public static int spintemporadas = 2131362347;
        public static int text_gallery = 2131362392;
        public static int text_slideshow = 2131362396;
        public static int titulo_player = 2131362408;
        public static int titulolista = 2131362409;
        public static int toolbar = 2131362411;
        public static int txt_email = 2131362423;
        public static int txt_pass = 2131362424;
        public static int txt_pass2 = 2131362425;
        public static int txt_user = 2131362426;
        public static int txtnombreperfil = 2131362427;

        private id() {}
    }

    public static final class layout {
        public static int activity_intro = 2131558428;
        public static int activity_login2 = 2131558429;
        public static int activity_main = 2131558430;
        public static int app_bar_main = 2131558432;
        public static int content_main = 2131558435;
        public static int exo_playback_control_view = 2131558454;
        public static int fragment_full_screen = 2131558463;
        public static int fragment_gallery = 2131558464;
        public static int fragment_home = 2131558465;
        public static int fragment_peliculas = 2131558466;
        public static int fragment_perfil = 2131558467;
        public static int fragment_registrar = 2131558468;
        public static int fragment_series = 2131558469;
        public static int fragment_slideshow = 2131558470;
        public static int fragment_ver_pelicula = 2131558471;
        public static int fragment_ver_serie = 2131558472;
        public static int item_banner = 2131558473;
        public static int item_capitulo = 2131558474;
        public static int item_peliculas = 2131558475;
        public static int item_temporada = 2131558476;
        public static int lista_item = 2131558477;
        public static int nav_header_main = 2131558529;
        public static int progress_dialogcustom = 2131558545;

        private layout() {}
    }

    public static final class menu {
        public static int activity_main_drawer = 2131689472;
        public static int main = 2131689473;

        private menu() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 2131755008;
        public static int ic_launcher_round = 2131755009;

        private mipmap() {}
    }

    public static final class navigation {
        public static int mobile_navigation = 2131820544;

        private navigation() {}
    }

    public static final class raw {
        public static int certcn = 2131951616;

        private raw() {}
    }

    public static final class string {
        public static int action_settings = 2132017179;
        public static int action_sign_in = 2132017180;
        public static int action_sign_in_short = 2132017181;
        public static int app_name = 2132017183;
        public static int default_web_client_id = 2132017214;
        public static int facebook = 2132017274;
        public static int hello_blank_fragment = 2132017278;
        public static int invalid_password = 2132017281;
        public static int invalid_username = 2132017282;
        public static int login_failed = 2132017284;
        public static int menu_cerrar = 2132017322;
        public static int menu_home = 2132017323;
        public static int menu_peliculas = 2132017324;
        public static int menu_perfil = 2132017325;
        public static int menu_salir = 2132017326;
        public static int menu_series = 2132017327;
        public static int nav_header_desc = 2132017395;
        public static int nav_header_subtitle = 2132017396;
        public static int nav_header_title = 2132017397;
        public static int navigation_drawer_close = 2132017398;
        public static int navigation_drawer_open = 2132017399;
        public static int prompt_email = 2132017415;
        public static int prompt_password = 2132017416;
        public static int title1 = 2132017431;
        public static int title10 = 2132017433;
        public static int title1_1 = 2132017432;
        public static int title2 = 2132017434;
        public static int title3 = 2132017435;
        public static int title4 = 2132017436;
        public static int title9 = 2132017437;
        public static int title_activity_login = 2132017438;
        public static int welcome = 2132017440;

        private string() {}
    }

    public static final class style {
        public static int SpinnerTextStyle = 2132083114;
        public static int Theme_LesusWorld = 2132083269;
        public static int Theme_LesusWorld_AppBarOverlay = 2132083270;
        public static int Theme_LesusWorld_NoActionBar = 2132083271;
        public static int Theme_LesusWorld_PopupOverlay = 2132083272;

        private style() {}
    }

    public static final class xml {
        public static int backup_rules = 2132213760;
        public static int data_extraction_rules = 2132213761;

        private xml() {}
    }
}
