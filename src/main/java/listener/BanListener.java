/*
 * Cancels chat for players whose names are in main_2.mute. On their first blocked message it
 * starts a 15-minute timer that removes the name from main_2.mute and main_2.unmuteTimer.
 */
package listener;

import java.util.Timer;
import java.util.TimerTask;

import main.main_2;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class BanListener implements Listener {
    @EventHandler
    public void onChat(AsyncPlayerChatEvent e) {
        Player p = e.getPlayer();
        // Checks the name, not the Player object, so rejoining does not clear a mute.
        if (main_2.mute.contains(p.getName())) {
            e.setCancelled(true);
            p.sendMessage("§cDu wurdest für 15 minuten gemutet!");
            // A daemon timer starts on the first blocked message only, so the mute ends 15 minutes
            // (900000 ms) after it.
            if (main_2.unmuteTimer.containsKey(p.getName())) {
                return;
            }
            Timer timer = new Timer(true);
            main_2.unmuteTimer.put(p.getName(), timer);
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Dropping the timer entry lets a later mute of the same name start a fresh
                    // timer.
                    main_2.unmuteTimer.remove(p.getName());
                    main_2.mute.remove(p.getName());
                }
            }, 900000);
        }
    }
}
