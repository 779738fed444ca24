package com.driver.enterprise;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.driver.enterprise.activities.DashBoard;
import com.driver.enterprise.activities.ProfileInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class ProfileTest extends AppTest {

    @Test
    public void profileShowsServerData() {
        signIn(EMAIL);
        DashBoard dash = Robolectric.buildActivity(DashBoard.class).setup().get();
        idle();
        com.google.android.material.navigation.NavigationView nav = dash.findViewById(R.id.nav_view);
        dash.onNavigationItemSelected(nav.getMenu().findItem(R.id.profile));
        Intent next = nextStarted(dash);
        while (next != null && !next.getComponent().getClassName().contains("Profile")) next = nextStarted(dash);
        ProfileInfoActivity a = start(ProfileInfoActivity.class, next);
        await(() -> a.findViewById(R.id.container_profile).getVisibility() == View.VISIBLE);
        assertEquals("Luis Ramírez", ((TextView) a.findViewById(R.id.user_name)).getText().toString());
    }
}
