/*
 * Socket client held as a single shared instance: connect replaces any existing Network and runs
 * it on a new thread, which opens a socket to the room address and starts one sender thread and
 * one receiver thread. Each message is a UTF-8 string framed by a 4-byte length written with
 * DataOutputStream.writeInt. Outgoing strings wait in sendCommands until the sender drains them.
 * Incoming strings wait in receCommands and are polled one at a time through getReceCommand. Both
 * queues are guarded by the Network's monitor, and close works by queuing an empty command that
 * makes the sender close the socket.
 */
package com.draveno.majianggz.tier;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.ObjectMap;
import com.draveno.gdx.util.JsonUtil;
import com.draveno.majianggz.data.DataRoom;
import com.draveno.majianggz.net.Action;
import com.draveno.majianggz.net.ReqHeart;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Arrays;

public class TierNetwork {

    /**
     * Created on the first getNetwork call and reused afterwards.
     */
    private static TierNetwork instance;

    private Network network;

    private TierNetwork() {

    }

    public void connect() {
        // The old connection first gets its close command queued, before the field is overwritten
        // by the new Network.
        close();
        network = new Network();
        new Thread(network).start();
    }

    public void close() {
        if (network != null) {
            network.close();
            network = null;
        }
    }

    /**
     * While no Network exists the command is silently dropped.
     */
    public void sendCommand(int action, String command) {
        if (network != null) {
            network.sendCommand(action, command);
        }
    }

    /**
     * Polled by the caller; returns the oldest received message, or null when nothing is waiting
     * or there is no connection.
     */
    public String getReceCommand() {
        if (network != null) {
            return network.getReceCommand();
        }
        return null;
    }

    public static TierNetwork getNetwork() {
        if (instance == null) {
            instance = new TierNetwork();
        }
        return instance;
    }

    public class Network implements Runnable {

        private Socket socket;

        // 收发数据队列
        private volatile Array<String> receCommands;
        /**
         * Both queues are only touched inside synchronized methods of this Network.
         */
        private volatile Array<String> sendCommands;

        // 服务器IP及端口
        private String serverIp;
        private int serverPort;

        public Network() {
            receCommands = new Array<>(24);
            sendCommands = new Array<>(24);

            // The room address must be "host:port"; without a colon the index 1 lookup throws, and
            // a non-numeric port throws NumberFormatException, both inside connect on the caller's
            // thread.
            String addr = DataRoom.getData().getRoomAddr();
            serverIp = addr.split(":")[0];
            serverPort = Integer.parseInt(addr.split(":")[1]);
        }

        @Override
        public void run() {

            try {//连接服务器
                Gdx.app.debug("TierNetwork", "connect server " + serverIp + ":" + serverPort);
                // The Socket constructor blocks until connected, which is why run executes on its
                // own thread; on failure it returns without starting the sender or receiver.
                socket = new Socket(serverIp, serverPort);
                new Thread(new ServerSend(socket)).start();
                new Thread(new ServerRece(socket)).start();
            } catch (UnknownHostException e) {
                e.printStackTrace();
                return;
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }

        }

        public void close() {
            // An empty string is the close signal read by ServerSend; action -1 is not in the
            // quiet list, so this send is logged.
            sendCommand(-1, "");
        }

        /**
         * Synchronized so notify is legal and the add cannot interleave with getSendCommand's
         * removal; notify wakes a sender blocked in wait.
         */
        private synchronized void sendCommand(int action, String command) {
            sendCommands.add(command);
            notify();

            // 心跳等频繁的命令不打印
            if (action != Action.action_pp
                    && action != Action.action_leave
                    && action != Action.action_back
                    && action != Action.action_clientId) {
                Gdx.app.debug("TierNetwork", "send " + command);
            }
        }

        /**
         * When the queue is empty it waits and then returns null instead of checking again;
         * ServerSend simply calls again. Example: empty queue, wait, sendCommand adds "x" and
         * notifies, this call returns null, the next returns "x".
         */
        private synchronized String getSendCommand() throws InterruptedException {
            if (sendCommands.size == 0) {
                wait();
                return null;
            }
            String command = sendCommands.first();
            sendCommands.removeIndex(0);
            return command;
        }

        /**
         * Called only from the receiver thread; getReceCommand drains it from the caller's side.
         */
        private synchronized void receCommand(String command) {
            receCommands.add(command);
        }

        private synchronized String getReceCommand() {
            if (receCommands.size == 0) {
                return null;
            }
            String command = receCommands.first();
            receCommands.removeIndex(0);
            return command;
        }

        public class ServerRece implements Runnable {

            private Socket socket;
            private byte[] buffer;
            private Json json;

            public ServerRece(Socket socket) {
                this.socket = socket;
                // Starts at 1024 bytes, grows on demand and is kept at its larger size for later
                // messages.
                buffer = new byte[1024];
                json = JsonUtil.getNewNet();
            }

            @Override
            public void run() {

                try {
                    DataInputStream inputStream = new DataInputStream(socket.getInputStream());
                    while (true) {
                        // readInt reads the 4-byte big-endian length; at end of stream it throws
                        // EOFException, which the IOException handler catches, ending this thread.
                        int len = inputStream.readInt();
                        if (len < 0) {
                            throw new IOException("invalid length " + len);
                        }

                        int readLen = 0;
                        // One read may return fewer bytes than asked for, so reading repeats until
                        // len bytes have arrived.
                        while (readLen < len) { // 有可能读的不够
                            // The buffer doubles when full, capped at len. Example with len 3000:
                            // 1024 is filled, then the buffer grows to min(3000, 2048) = 2048,
                            // then to min(3000, 4096) = 3000.
                            if (readLen == buffer.length) {
                                buffer = Arrays.copyOf(buffer, (int) Math.min(len, buffer.length * 2L));
                            }
                            // Asks only for bytes still missing and never past the buffer end or
                            // len.
                            int count = inputStream.read(buffer, readLen, Math.min(len, buffer.length) - readLen);
                            // End of stream stops the inner loop; the next readInt then fails and
                            // ends the thread.
                            if (count == -1) {
                                break;
                            }
                            readLen += count;
                        }

                        String command = new String(buffer, 0, readLen, "UTF-8");
                        // Every message is queued for the game, heartbeats included, before the
                        // action is inspected.
                        receCommand(command);

                        @SuppressWarnings("rawtypes")
                        ObjectMap map = json.fromJson(ObjectMap.class, command);
                        // Going through the value's string form and Float.parseFloat accepts the
                        // action whether the parsed JSON number reads as "3" or "3.0".
                        int action = (int) Float.parseFloat("" + map.get("action"));

                        // 收到心跳后回复心跳
                        if (action == Action.action_pp) {
                            ReqHeart req = new ReqHeart();
                            sendCommand(req.action, json.toJson(req, ReqHeart.class));
                        }
                    }

                } catch (SocketException e) {
                    Gdx.app.debug("TierNetwork", "SocketException " + e.getLocalizedMessage());
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

        }

        public class ServerSend implements Runnable {

            private Socket socket;

            public ServerSend(Socket socket) {
                this.socket = socket;
            }

            @Override
            public void run() {

                try {
                    DataOutputStream outputStream = new DataOutputStream(socket.getOutputStream());
                    while (true) {
                        // Null means the sender woke without a command, so the loop just asks
                        // again.
                        String command = getSendCommand();
                        if (command != null) {

                            // 空命令表示关闭连接
                            if (command.length() == 0) {
                                // Closing the socket also makes the blocked read in ServerRece
                                // fail, ending both threads.
                                socket.close();
                                return;
                            }

                            byte[] data = command.getBytes("UTF-8");
                            // The prefix is the UTF-8 byte count, not the character count; two
                            // Chinese characters give 6 bytes.
                            outputStream.writeInt(data.length);
                            outputStream.write(data);
                            outputStream.flush();
                        }
                    }

                } catch (SocketException e) {
                    Gdx.app.debug("TierNetwork", "SocketException " + e.getLocalizedMessage());
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }

        }
    }

}
